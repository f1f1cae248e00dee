package com.huawei.music.common.core.utils;

/**
 * Player page configuration.
 */
public final class PlayerConfigUtils {
    private PlayerConfigUtils() {
    }

    /**
     * Whether the lyric page is the first page of the player; the local player opens on the album page.
     */
    public static boolean isLyricFirst() {
        return false;
    }
}
