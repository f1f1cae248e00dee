/*
 * Parses decimal ints and falls back to the caller's default instead of throwing.
 */
package com.huawei.music.common.core.utils;

/**
 * Number parsing with a fallback value.
 */
public final class ParseUtils {
    private ParseUtils() {
    }

    public static int parseInt(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            // Trimming lets " 42 " parse to 42, while "4.2", "" or a value past the int range hits
            // the catch and yields the default.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
