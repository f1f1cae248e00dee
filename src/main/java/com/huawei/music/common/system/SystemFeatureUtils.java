package com.huawei.music.common.system;

import android.os.SystemProperties;

/**
 * System feature switches from the system properties.
 */
public final class SystemFeatureUtils {
    private SystemFeatureUtils() {
    }

    /**
     * Whether the device's landscape feature switch is on.
     */
    public static boolean isFeatureEnabled() {
        return SystemProperties.getBoolean("ro.config.music_landscape_enable", false);
    }
}
