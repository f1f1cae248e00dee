package com.huawei.hwvplayer.media;

/**
 * Whether the native media libraries (ffmpeg, renderer) can be used: they are loaded once by
 * FfmpegLibLoader and do not load here.
 */
public final class MediaSupport {
    private MediaSupport() {
    }

    public static boolean isSupported() {
        if (!FfmpegLibLoader.isLoadAttempted()) {
            FfmpegLibLoader.load();
        }
        return FfmpegLibLoader.isLoaded();
    }
}
