// Stand-in for the Huawei security kit's intent helper (called by the project as com.huawei.secure.android.common.intent.a; not served).
package com.huawei.secure.android.common.intent;

import android.content.Intent;
import android.os.Parcelable;
import android.util.Log;

/**
 * Intent extra reads that do not throw on a bad parcel.
 */
public class a {
    private static final String TAG = "IntentUtils";

    private a() {
    }

    /**
     * Whether the intent is unusable ("intent bomb"): null, or its extras cannot be unparcelled.
     */
    public static boolean a(Intent intent) {
        if (intent == null) {
            return true;
        }
        try {
            intent.getStringExtra("ANYTHING");
            return false;
        } catch (Throwable e) {
            Log.e(TAG, "hasIntentBomb: " + e.getMessage());
            return true;
        }
    }

    /** getStringExtra, "" when the intent is null and on failure. */
    public static String a(Intent intent, String name) {
        if (intent == null) {
            return "";
        }
        try {
            return intent.getStringExtra(name);
        } catch (Throwable e) {
            Log.e(TAG, "getStringExtra exception: " + e.getMessage());
            return "";
        }
    }

    /** getBooleanExtra, the default when the intent is null and on failure. */
    public static boolean a(Intent intent, String name, boolean defaultValue) {
        if (intent == null) {
            return defaultValue;
        }
        try {
            return intent.getBooleanExtra(name, defaultValue);
        } catch (Throwable e) {
            Log.e(TAG, "getBooleanExtra exception: " + e.getMessage());
            return defaultValue;
        }
    }

    /** The Parcelable extra if it is of the given class, else null. */
    public static <T extends Parcelable> T a(Intent intent, String name, Class<T> clazz) {
        if (intent == null || clazz == null) {
            return null;
        }
        try {
            Parcelable value = intent.getParcelableExtra(name);
            return clazz.isInstance(value) ? clazz.cast(value) : null;
        } catch (Throwable e) {
            Log.e(TAG, "getParcelableExtra exception: " + e.getMessage());
            return null;
        }
    }
}
