/*
 * Checks whether a string is made up only of digits, using one compiled pattern; null or empty
 * input gives false.
 */
package com.huawei.music.common.core.utils;

import com.huawei.music.common.core.log.AppLogger;

import java.util.regex.Pattern;

public final class RegexUtils {
    private static final String TAG = "RegexUtils";

    private static Pattern basePattern = Pattern.compile("\\d+");

    public static boolean isNumeric(String input) {
        try {
            if (StringUtils.isEmptyChars(input)) {
                return false;
            } else {
                // matches() needs the whole input to be digits: "123" is true, while "12a" and
                // "-1" are false.
                return basePattern.matcher(input).matches();
            }
        } catch (IllegalArgumentException e) {
            AppLogger.error(TAG, "The input cannot be null!");
            return false;
        }
    }
}
