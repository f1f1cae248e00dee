package com.huawei.music.common.core.utils;

import android.os.Build;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * The type Charset utils.
 */
public final class CharsetUtils {

    /**
     * Both branches give UTF-8. StandardCharsets is used only from API 19, where it exists.
     */
    public static final Charset DEFAULT_CHARSET =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                    ? StandardCharsets.UTF_8 : Charset.forName("UTF-8");

    /**
     * Byte array to string
     *
     * @param bytes byte array
     * @return string string
     */
    public static String bytesToString(byte[] bytes) {
        // Null in gives null out, while stringToBytes maps null to an empty array.
        return bytes == null ? null : new String(bytes, DEFAULT_CHARSET);
    }

    /**
     * String to byte array
     *
     * @param str string
     * @return byte byte
     */
    public static byte[] stringToBytes(String str) {
        return null == str ? new byte[0] : str.getBytes(DEFAULT_CHARSET);
    }


    /**
     * Checks a single UTF-16 unit, so characters outside the Basic Multilingual Plane never match.
     * General punctuation and halfwidth/fullwidth forms also count here, so containsCjk is true
     * for those too.
     */
    private static boolean isCjkChar(char ch) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(ch);
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.GENERAL_PUNCTUATION
                || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
    }

    /**
     * Determine whether the string contains Chinese character .
     *
     * @param str the str
     * @return true means str contains Chinese character .
     */
    public static boolean containsCjk(String str) {
        if (StringUtils.isEmptyChars(str)) {
            return false;
        }
        char[] charArray = str.toCharArray();
        for (char ch : charArray) {
            if (isCjkChar(ch)) {
                return true;
            }
        }
        return false;
    }
}
