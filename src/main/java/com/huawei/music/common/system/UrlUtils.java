package com.huawei.music.common.system;

/**
 * UrlUtils
 */
public final class UrlUtils {
    /**
     * encodeSpaces
     *
     * @param url url
     * @return encodeSpaces String
     */
    public static String encodeSpaces(String url) {
        // Only spaces change: "a b+c" becomes "a%20b+c", and null becomes empty.
        if (url != null) {
            return url.replaceAll(" ", "%20");
        } else {
            return "";
        }
    }
}
