/*
 * Reports EMUI facts from system properties that are read once, when BuildProperties is first
 * loaded, so later property changes are not seen. A missing API level reads as 0, which makes
 * every check false on systems without it.
 */
package com.huawei.music.common.system;

import android.os.SystemProperties;

/**
 * EMUI version facts read from the system properties; 0 and "" on other systems.
 */
public final class EmuiUtils {
    private EmuiUtils() {
    }

    public static final class BuildProperties {
        public static final int EMUI_API_LEVEL = SystemProperties.getInt("ro.build.hw_emui_api_level", 0);

        public static final String EMUI_VERSION = SystemProperties.get("ro.build.version.emui", "");

        private BuildProperties() {
        }
    }

    public static final class SystemInfo {
        /**
         * Holds the same string as BuildProperties.EMUI_VERSION, and reading it loads
         * BuildProperties.
         */
        public static final String EMUI_VERSION = BuildProperties.EMUI_VERSION;

        private SystemInfo() {
        }
    }

    public static boolean isEmui() {
        return BuildProperties.EMUI_API_LEVEL > 0;
    }

    public static boolean isEmuiApiAvailable() {
        return isEmui();
    }

    public static boolean isEmuiApi17OrAbove() {
        return BuildProperties.EMUI_API_LEVEL >= 17;
    }

    public static boolean isEmuiApi21OrAbove() {
        return BuildProperties.EMUI_API_LEVEL >= 21;
    }

    /**
     * High sample rate (384 kHz) output came with EMUI API 21.
     */
    public static boolean isHighSampleRateSupported() {
        // True only at API level 21 or higher; for example, level 17 passes isEmuiApi17OrAbove but
        // fails this check.
        return isEmuiApi21OrAbove();
    }
}
