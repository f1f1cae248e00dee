/*
 * Rewrites ASCII digits into the digits of the default locale by offsetting each one from the
 * locale's zero digit; formatSize first formats a count of seconds as elapsed time.
 */
package unnamed;

import android.content.Context;

import java.text.NumberFormat;

/**
 * 本地化数字工具类
 */
public class LocalizedDigitUtils {

    /**
     * 格式化文件大小
     */
    public static String formatSize(Context context, long size) {
        if (context == null) {
            return null;
        }
        // formatElapsedTime treats size as seconds, so 125 gives 02:05 before the digits are
        // localized; context is only checked for null.
        return toLocalizedDigits(android.text.format.DateUtils.formatElapsedTime(size));
    }

    /**
     * 转为本地化数字，适用于阿拉伯文、乌尔都语、阿拉伯语印度语言等等
     */
    public static String toLocalizedDigits(String input) {
        NumberFormat format = NumberFormat.getIntegerInstance();
        format.setGroupingUsed(false);
        // NumberFormat.format(0) yields the locale's zero digit; grouping is off, so it is a
        // single character.
        int zeroNumber = format.format(0).charAt(0);
        if (zeroNumber == '0') {
            return input;
        }

        // 48 is the code of '0', so step is the gap between the two digit sets; a zero of 0x0660
        // gives 1584, which moves '5' to 0x0665.
        int step = zeroNumber - 48;
        int len = input.length();
        StringBuilder result = new StringBuilder(len);
        for (int index = 0; index < len; index++) {
            char ch = input.charAt(index);
            // Only '0' to '9' shift; colons and other characters are copied as they are.
            if (ch >= '0' && ch <= '9') {
                ch += step;
            }
            result.append(ch);
        }
        return result.toString();
    }
}
