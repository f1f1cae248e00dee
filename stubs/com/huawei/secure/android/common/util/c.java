// Stand-in for the Huawei security kit's SafeString (called by the project as com.huawei.secure.android.common.util.c; not served).
package com.huawei.secure.android.common.util;

import android.util.Log;

/**
 * substring that gives "" instead of throwing on a null string or bad indexes.
 */
public class c {
    private static final String TAG = "SafeString";

    private c() {
    }

    public static String a(String str, int beginIndex) {
        if (str == null) {
            return "";
        }
        try {
            return str.substring(beginIndex);
        } catch (Exception e) {
            Log.e(TAG, "substring exception: " + e.getMessage());
            return "";
        }
    }

    public static String a(String str, int beginIndex, int endIndex) {
        if (str == null) {
            return "";
        }
        try {
            return str.substring(beginIndex, endIndex);
        } catch (Exception e) {
            Log.e(TAG, "substring exception: " + e.getMessage());
            return "";
        }
    }
}
