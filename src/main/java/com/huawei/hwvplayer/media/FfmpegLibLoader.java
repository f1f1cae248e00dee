/*
 * Loads the native decoder libraries once per process. It tries one pair first, falls back to a
 * second pair, and records in static flags whether loading succeeded and whether the fallback was
 * used.
 */
package com.huawei.hwvplayer.media;

import com.huawei.music.common.core.log.AppLogger;

public final class FfmpegLibLoader {
    /**
     * Starts true, so isLoaded reports true before load() runs. Only a failed fallback sets it to
     * false.
     */
    private static boolean libraryAvailable = true;

    private static boolean loadAttempted;

    private static boolean loaded32Bit;

    /**
     * 库是否可用
     * @return Boolean
     */
    public static boolean isLoaded() {
        // Not synchronized, unlike load(), so a caller may see the value from before a concurrent
        // load finishes.
        return libraryAvailable;
    }

    /**
     * 是否已尝试加载库
     * @return Boolean
     */
    public static synchronized boolean isLoadAttempted() {
        return loadAttempted;
    }

    /**
     * 加载ffmpeg库
     */
    public static synchronized void load() {
        // Later calls return at once even after a failure, so loading is never retried.
        if (isLoadAttempted()) {
            return;
        }
        loadAttempted = true;

        try {
            // Try to use a 64-bit decoder
            AppLogger.info("FfmpegLibLoader", "Try load 64 so for ffmpeg");
            System.loadLibrary("ffmpeg_neon_music");
            System.loadLibrary("ffvplayer_music");
        } catch (UnsatisfiedLinkError exception) {
            try {
                AppLogger.errorWithThrowable("FfmpegLibLoader", "FfmpegLibLoader", exception);
                // Try to use a 32-bit decoder
                AppLogger.info("FfmpegLibLoader", "Try load 32 so for ffmpeg");
                System.loadLibrary("ffmpeg_neon");
                System.loadLibrary("ffvplayer_music");
                // Set only when the fallback pair loaded.
                loaded32Bit = true;
            } catch (UnsatisfiedLinkError e2) {
                // Give up
                libraryAvailable = false;
                loaded32Bit = false;
                AppLogger.errorWithThrowable("FfmpegLibLoader", "FfmpegLibLoader", e2);
            }
        }
    }

    /**
     * 是否加载到32位库
     * @return Boolean
     */
    public static boolean isLoaded32Bit() {
        return loaded32Bit;
    }
}
