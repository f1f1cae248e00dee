/*
 * Parses numeric strings with a fallback value instead of throwing, and offers small conversions
 * between float, long and int. Each parser returns the default both for input that
 * StringUtils.isEmptyChars treats as empty and on NumberFormatException. getDecimalDigits and
 * parseIntBoxed reuse these parsers.
 */
package com.huawei.music.common.core.utils;

import java.util.Random;

import unnamed.RandomUtils;

public final class NumberUtils {
    /**
     * One generator from RandomUtils.getSecureRandom, shared by all callers.
     */
    public static final Random random = RandomUtils.getSecureRandom();

    public static int parseInt(String numberString, int defValue) {
        return parseIntRadix(numberString, 10, defValue);
    }

    public static float parseFloat(String numberString, float defValue) {
        if (StringUtils.isEmptyChars(numberString)) {
            return defValue;
        }
        try {
            return Float.parseFloat(numberString);
        } catch (NumberFormatException unused) {
            return defValue;
        }
    }

    public static double parseDouble(String numberString, double defValue) {
        if (StringUtils.isEmptyChars(numberString)) {
            return defValue;
        }
        try {
            return Double.parseDouble(numberString);
        } catch (NumberFormatException unused) {
            return defValue;
        }
    }

    public static long parseLong(String numberString, long defValue) {
        if (StringUtils.isEmptyChars(numberString)) {
            return defValue;
        }
        try {
            return Long.parseLong(numberString);
        } catch (NumberFormatException unused) {
            return defValue;
        }
    }

    /**
     * Returns the digits after the point read as an integer, not a count of digits: 1.5f gives 5,
     * 1.25f gives 25, 2.0f gives 0, and 1.05f gives 5 because parseInt drops the leading zero.
     */
    public static int getDecimalDigits(float value) {
        String valueOf = String.valueOf(value);
        if (!StringUtils.isEmptyChars(valueOf) && valueOf.contains(".")) {
            String[] split = valueOf.split("\\.");
            if (!ArrayUtils.isEmpty(split) && split.length == 2) {
                String str = split[1];
                if (StringUtils.isEmptyChars(str)) {
                    return 0;
                }
                while (str.length() > 1 && str.endsWith("0")) {
                    str = StringUtils.substringRange(str, 0, str.lastIndexOf("0") - 1);
                }
                if (StringUtils.isEmptyChars(str)) {
                    return 0;
                }
                return parseInt(str, 0);
            }
            return 0;
        }
        return 0;
    }

    public static int roundToInt(float value, int defValue) {
        try {
            // Rounds half up: 2.5f gives 3, -2.5f gives -2, and NaN gives 0.
            return Math.round(value);
        } catch (NumberFormatException unused) {
            return defValue;
        }
    }

    public static int longToInt(long value, int defValue) {
        // Both int extremes count as out of range, so 2147483647L and -2147483648L also return
        // defValue.
        return (value <= -2147483648L || value >= 2147483647L) ? defValue : (int) value;
    }

    public static int parseIntRadix(String numberString, int radix, int defValue) {
        if (StringUtils.isEmptyChars(numberString)) {
            return defValue;
        }
        try {
            // The radix applies to the digits only, so ("ff", 16) gives 255 and "0xff" gives the
            // default.
            return Integer.parseInt(numberString, radix);
        } catch (NumberFormatException unused) {
            return defValue;
        }
    }

    public static boolean approxEquals(long value, float other) {
        // The long is converted to float first, so 16777217L rounds to 16777216f and counts as
        // equal to it.
        return Math.abs(((float) value) - other) < 1.0E-7f;
    }

    public static Integer parseIntegerBoxed(String integer, int defaultValue) {
        if (StringUtils.isEmptyChars(integer)) {
            return Integer.valueOf(defaultValue);
        }
        try {
            return Integer.valueOf(integer);
        } catch (NumberFormatException unused) {
            return Integer.valueOf(defaultValue);
        }
    }

    /**
     * The quantity that picks the plural form of a decimal value: its whole part.
     */
    public static int getPluralQuantity(float value) {
        // The cast truncates toward zero, so 2.7f gives 2, -1.5f gives -1, and NaN gives 0.
        return (int) value;
    }
}
