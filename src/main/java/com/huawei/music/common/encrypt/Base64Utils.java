package com.huawei.music.common.encrypt;

import android.util.Base64;

/**
 * base64编码解码
 */
public class Base64Utils {

    /**
     * encode<br>
     * Description: encode<br>
     *
     * @param source source
     * @param flags flags
     * @return String
     */
    public static String encode(final byte[] source, final int flags) {
        // Flags go straight to the platform encoder; Base64.DEFAULT inserts line breaks.
        return Base64.encodeToString(source, flags);
    }

    /**
     * decode<br>
     * Description: decode<br>
     *
     * @param str str
     * @param flags flags
     * @return byte[]
     */
    public static byte[] decode(final String str, final int flags) {
        byte[] decodeBytes = com.huawei.secure.android.common.util.b.a(str, flags);
        // A null result becomes an empty array, so callers test for emptiness and never get null.
        return decodeBytes == null ? new byte[0] : decodeBytes;
    }

    /**
     * decode<br>
     * Description: decode<br>
     *
     * @param str str
     * @param flags flags
     * @return byte[]
     */
    public static byte[] decode(final byte[] str, final int flags) {
        byte[] decodeByteArr = com.huawei.secure.android.common.util.b.a(str, flags);
        // Same rule as for string input: never null.
        return decodeByteArr == null ? new byte[0] : decodeByteArr;
    }

    public static String encodeToString(final byte[] source, final int flags) {
        return encode(source, flags);
    }

}
