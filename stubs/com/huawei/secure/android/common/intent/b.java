// Stand-in for the Huawei security kit's SafeBundle (called by the project as com.huawei.secure.android.common.intent.b; not served).
package com.huawei.secure.android.common.intent;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Wraps a Bundle: reads give defaults instead of throwing (bad parcel, wrong type), writes go to the
 * wrapped bundle.
 */
public class b {
    private static final String TAG = "SafeBundle";

    private final Bundle bundle;

    public b(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    /** getBoolean(key), false by default. */
    public boolean a(String key) {
        return a(key, false);
    }

    /** getBoolean(key, defaultValue). */
    public boolean a(String key, boolean defaultValue) {
        try {
            return bundle.getBoolean(key, defaultValue);
        } catch (Throwable e) {
            Log.e(TAG, "getBoolean exception: " + e.getMessage());
            return defaultValue;
        }
    }

    /** getString(key, defaultValue). */
    public String a(String key, String defaultValue) {
        try {
            return bundle.getString(key, defaultValue);
        } catch (Throwable e) {
            Log.e(TAG, "getString exception: " + e.getMessage());
            return defaultValue;
        }
    }

    /** putParcelable. */
    public b a(String key, Parcelable value) {
        try {
            bundle.putParcelable(key, value);
        } catch (Throwable e) {
            Log.e(TAG, "putParcelable exception: " + e.getMessage());
        }
        return this;
    }

    /** putBundle. */
    public b a(String key, Bundle value) {
        try {
            bundle.putBundle(key, value);
        } catch (Throwable e) {
            Log.e(TAG, "putBundle exception: " + e.getMessage());
        }
        return this;
    }

    /** getInt(key), 0 by default. */
    public int b(String key) {
        try {
            return bundle.getInt(key, 0);
        } catch (Throwable e) {
            Log.e(TAG, "getInt exception: " + e.getMessage());
            return 0;
        }
    }

    /** putString. */
    public b b(String key, String value) {
        try {
            bundle.putString(key, value);
        } catch (Throwable e) {
            Log.e(TAG, "putString exception: " + e.getMessage());
        }
        return this;
    }

    /** putInt. */
    public b b(String key, int value) {
        try {
            bundle.putInt(key, value);
        } catch (Throwable e) {
            Log.e(TAG, "putInt exception: " + e.getMessage());
        }
        return this;
    }

    /** putLong. */
    public b b(String key, long value) {
        try {
            bundle.putLong(key, value);
        } catch (Throwable e) {
            Log.e(TAG, "putLong exception: " + e.getMessage());
        }
        return this;
    }

    /** putBoolean. */
    public b b(String key, boolean value) {
        try {
            bundle.putBoolean(key, value);
        } catch (Throwable e) {
            Log.e(TAG, "putBoolean exception: " + e.getMessage());
        }
        return this;
    }

    /** getLong(key), 0 by default. */
    public long c(String key) {
        try {
            return bundle.getLong(key, 0L);
        } catch (Throwable e) {
            Log.e(TAG, "getLong exception: " + e.getMessage());
            return 0L;
        }
    }

    /** getString(key), "" when absent or unreadable. */
    public String d(String key) {
        try {
            String value = bundle.getString(key);
            return value == null ? "" : value;
        } catch (Throwable e) {
            Log.e(TAG, "getString exception: " + e.getMessage());
            return "";
        }
    }

    /** getParcelable(key). */
    public <T extends Parcelable> T e(String key) {
        try {
            return bundle.getParcelable(key);
        } catch (Throwable e) {
            Log.e(TAG, "getParcelable exception: " + e.getMessage());
            return null;
        }
    }

    /** getParcelableArrayList(key). */
    public <T extends Parcelable> ArrayList<T> f(String key) {
        try {
            return bundle.getParcelableArrayList(key);
        } catch (Throwable e) {
            Log.e(TAG, "getParcelableArrayList exception: " + e.getMessage());
            return null;
        }
    }

    /** getSerializable(key). */
    public Serializable g(String key) {
        try {
            return bundle.getSerializable(key);
        } catch (Throwable e) {
            Log.e(TAG, "getSerializable exception: " + e.getMessage());
            return null;
        }
    }

    /** getBundle(key). */
    public Bundle h(String key) {
        try {
            return bundle.getBundle(key);
        } catch (Throwable e) {
            Log.e(TAG, "getBundle exception: " + e.getMessage());
            return null;
        }
    }

    /** get(key). */
    public Object i(String key) {
        try {
            return bundle.get(key);
        } catch (Throwable e) {
            Log.e(TAG, "get exception: " + e.getMessage());
            return null;
        }
    }
}
