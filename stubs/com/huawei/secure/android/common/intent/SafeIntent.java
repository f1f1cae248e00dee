// Stand-in for the Huawei security kit's com.huawei.secure.android.common.intent.SafeIntent (not served).
package com.huawei.secure.android.common.intent;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An Intent copy whose getters do not throw: extras that cannot be unparcelled (a bad or hostile
 * parcel) give the default value instead.
 */
public class SafeIntent extends Intent {
    private static final String TAG = "SafeIntent";

    public SafeIntent(Intent intent) {
        super(intent == null ? new Intent() : intent);
    }

    @Override
    public String getAction() {
        try {
            return super.getAction();
        } catch (Throwable e) {
            Log.e(TAG, "getAction exception: " + e.getMessage());
            return "";
        }
    }

    @Override
    public Uri getData() {
        try {
            return super.getData();
        } catch (Throwable e) {
            Log.e(TAG, "getData exception: " + e.getMessage());
            return null;
        }
    }

    @Override
    public String getDataString() {
        try {
            return super.getDataString();
        } catch (Throwable e) {
            Log.e(TAG, "getDataString exception: " + e.getMessage());
            return "";
        }
    }

    @Override
    public Bundle getExtras() {
        try {
            return super.getExtras();
        } catch (Throwable e) {
            Log.e(TAG, "getExtras exception: " + e.getMessage());
            return null;
        }
    }

    @Override
    public boolean hasExtra(String name) {
        try {
            return super.hasExtra(name);
        } catch (Throwable e) {
            Log.e(TAG, "hasExtra exception: " + e.getMessage());
            return false;
        }
    }

    @Override
    public String getStringExtra(String name) {
        try {
            return super.getStringExtra(name);
        } catch (Throwable e) {
            Log.e(TAG, "getStringExtra exception: " + e.getMessage());
            return "";
        }
    }

    @Override
    public boolean getBooleanExtra(String name, boolean defaultValue) {
        try {
            return super.getBooleanExtra(name, defaultValue);
        } catch (Throwable e) {
            Log.e(TAG, "getBooleanExtra exception: " + e.getMessage());
            return defaultValue;
        }
    }

    @Override
    public int getIntExtra(String name, int defaultValue) {
        try {
            return super.getIntExtra(name, defaultValue);
        } catch (Throwable e) {
            Log.e(TAG, "getIntExtra exception: " + e.getMessage());
            return defaultValue;
        }
    }

    @Override
    public long getLongExtra(String name, long defaultValue) {
        try {
            return super.getLongExtra(name, defaultValue);
        } catch (Throwable e) {
            Log.e(TAG, "getLongExtra exception: " + e.getMessage());
            return defaultValue;
        }
    }

    @Override
    public float getFloatExtra(String name, float defaultValue) {
        try {
            return super.getFloatExtra(name, defaultValue);
        } catch (Throwable e) {
            Log.e(TAG, "getFloatExtra exception: " + e.getMessage());
            return defaultValue;
        }
    }

    @Override
    public Bundle getBundleExtra(String name) {
        try {
            return super.getBundleExtra(name);
        } catch (Throwable e) {
            Log.e(TAG, "getBundleExtra exception: " + e.getMessage());
            return null;
        }
    }

    @Override
    public <T extends Parcelable> T getParcelableExtra(String name) {
        try {
            return super.getParcelableExtra(name);
        } catch (Throwable e) {
            Log.e(TAG, "getParcelableExtra exception: " + e.getMessage());
            return null;
        }
    }

    @Override
    public Serializable getSerializableExtra(String name) {
        try {
            return super.getSerializableExtra(name);
        } catch (Throwable e) {
            Log.e(TAG, "getSerializableExtra exception: " + e.getMessage());
            return null;
        }
    }

    @Override
    public String[] getStringArrayExtra(String name) {
        try {
            return super.getStringArrayExtra(name);
        } catch (Throwable e) {
            Log.e(TAG, "getStringArrayExtra exception: " + e.getMessage());
            return new String[0];
        }
    }

    @Override
    public ArrayList<String> getStringArrayListExtra(String name) {
        try {
            return super.getStringArrayListExtra(name);
        } catch (Throwable e) {
            Log.e(TAG, "getStringArrayListExtra exception: " + e.getMessage());
            return new ArrayList<>();
        }
    }

    @Override
    public ArrayList<Integer> getIntegerArrayListExtra(String name) {
        try {
            return super.getIntegerArrayListExtra(name);
        } catch (Throwable e) {
            Log.e(TAG, "getIntegerArrayListExtra exception: " + e.getMessage());
            return new ArrayList<>();
        }
    }

    @Override
    public <T extends Parcelable> ArrayList<T> getParcelableArrayListExtra(String name) {
        try {
            return super.getParcelableArrayListExtra(name);
        } catch (Throwable e) {
            Log.e(TAG, "getParcelableArrayListExtra exception: " + e.getMessage());
            return null;
        }
    }
}
