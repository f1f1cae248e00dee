package com.huawei.hwvplayer.media;

import android.os.Build;

/**
 * CPU facts the native players ask for.
 */
public final class CpuUtils {
    private CpuUtils() {
    }

    public static boolean is32Cpu() {
        return Build.SUPPORTED_64_BIT_ABIS == null || Build.SUPPORTED_64_BIT_ABIS.length == 0;
    }
}
