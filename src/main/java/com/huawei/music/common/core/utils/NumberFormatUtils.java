/*
 * Formats an int with the default locale's digit grouping, for example 1234567 as "1,234,567"
 * under an English locale.
 */
package com.huawei.music.common.core.utils;

import java.text.DecimalFormat;

public final class NumberFormatUtils {
    public static String formatNumber(int value) {
        return DecimalFormat.getInstance().format(value);
    }
}
