package com.huawei.music.common.core.utils;

/**
 * Unboxing with null as zero.
 */
public final class ValueUtils {
    private ValueUtils() {
    }

    public static int unboxInt(Integer value) {
        return value == null ? 0 : value;
    }
}
