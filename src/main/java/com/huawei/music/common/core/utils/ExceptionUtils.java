/*
 * Turns a throwable into its stack trace text through android.util.Log.getStackTraceString.
 */
package com.huawei.music.common.core.utils;

import android.util.Log;

/**
 * Stack traces as text.
 */
public final class ExceptionUtils {
    private ExceptionUtils() {
    }

    public static String getStackTraceString(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }
}
