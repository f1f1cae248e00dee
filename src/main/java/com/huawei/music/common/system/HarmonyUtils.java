/*
 * Detects HarmonyOS by whether its platform-version system property is set.
 */
package com.huawei.music.common.system;

import android.os.SystemProperties;

/**
 * HarmonyOS facts from the system properties.
 */
public final class HarmonyUtils {
    private HarmonyUtils() {
    }

    public static String getHarmonyVersion() {
        return SystemProperties.get("hw_sc.build.platform.version", "");
    }

    /**
     * Any non-empty version string counts, and the property is read again on every call.
     */
    public static boolean isHarmony() {
        return !getHarmonyVersion().isEmpty();
    }
}
