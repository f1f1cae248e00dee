// Stand-in for the Huawei security kit's SafeBase64 (called by the project as com.huawei.secure.android.common.util.b; not served).
package com.huawei.secure.android.common.util;

import android.util.Base64;
import android.util.Log;

/**
 * Base64 decoding that gives an empty array instead of throwing on bad input.
 */
public class b {
    private static final String TAG = "SafeBase64";

    private b() {
    }

    public static byte[] a(String str, int flags) {
        try {
            return Base64.decode(str, flags);
        } catch (Exception e) {
            Log.e(TAG, "decode exception: " + e.getMessage());
            return new byte[0];
        }
    }

    public static byte[] a(byte[] input, int flags) {
        try {
            return Base64.decode(input, flags);
        } catch (Exception e) {
            Log.e(TAG, "decode exception: " + e.getMessage());
            return new byte[0];
        }
    }
}
