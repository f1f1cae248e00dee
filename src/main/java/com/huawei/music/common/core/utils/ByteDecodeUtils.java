/*
 * Decodes byte arrays into strings. decodeUtf8 uses the standard UTF-8 charset starting at a given
 * offset. decodeUtf16 skips the first two bytes and builds chars by hand from byte pairs, in
 * either byte order.
 */
package com.huawei.music.common.core.utils;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;

/**
 * The type Byte decode utils.
 */
public final class ByteDecodeUtils {

    /**
     * Decode utf 8 string.
     *
     * @param bytes  the bytes
     * @param offset the offset
     * @return the string
     */
    public static String decodeUtf8(byte[] bytes, int offset) {
        Charset charset = Charset.forName("UTF-8");
        // The window runs from offset to the array's end, so offset 3 on a 10-byte array decodes 7
        // bytes.
        CharBuffer charBuffer = charset.decode(ByteBuffer.wrap(bytes, offset,
                bytes.length - offset));
        // The backing array can be longer than the decoded text, so only the first len chars are
        // copied.
        int len = charBuffer.length();
        char[] array = charBuffer.array();
        return new String(array, 0, len);
    }

    /**
     * 将字节数组编码成UTF-16字符串
     *
     * @param utf16bytes 编码后的二进制字节数组
     * @param bigEndian  是不是大头序
     * @return UTF-16字符串
     */
    public static String decodeUtf16(byte[] utf16bytes, boolean bigEndian) {
        if (utf16bytes == null) {
            return null;
        }
        // With the first two bytes skipped, n bytes give n/2 - 1 chars; for example, 8 bytes give
        // 3 chars, read from bytes 2 to 7.
        char[] utfCha = new char[utf16bytes.length / 2 - 1];
        int start = 2;
        if (!bigEndian) {
            for (; start < utf16bytes.length; start = start + 2) {
                int b0 = utf16bytes[start] & 0xff;
                int b1 = utf16bytes[start + 1] & 0xff;
                // In little-endian order the second byte of each pair is the high half, so 0x41
                // 0x00 gives 'A'.
                utfCha[start / 2 - 1] = (char) ((b1 << 8) | (b0 & 0xffff));
            }
        } else {
            for (; start < utf16bytes.length; start = start + 2) {
                int b0 = utf16bytes[start] & 0xff;
                int b1 = utf16bytes[start + 1] & 0xff;
                // In big-endian order the first byte is the high half, so 0x00 0x41 gives 'A'.
                utfCha[start / 2 - 1] = (char) ((b0 << 8) | (b1 & 0xffff));
            }
        }
        return new String(utfCha);
    }
}
