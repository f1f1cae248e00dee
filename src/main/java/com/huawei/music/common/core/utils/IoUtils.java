/*
 * Closes any AutoCloseable and swallows failures, so cleanup in finally blocks cannot throw.
 */
package com.huawei.music.common.core.utils;

import com.huawei.music.common.core.log.AppLogger;

/**
 * Closes streams, cursors and other resources without throwing.
 */
public final class IoUtils {
    private static final String TAG = "IoUtils";

    private IoUtils() {
    }

    public static void closeQuietly(AutoCloseable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            // Only the exception's class name is logged, not its message or stack, and the caller
            // never learns that the close failed.
            AppLogger.warn(TAG, "close failed: " + e.getClass().getSimpleName());
        }
    }

    public static void close(AutoCloseable closeable) {
        closeQuietly(closeable);
    }
}
