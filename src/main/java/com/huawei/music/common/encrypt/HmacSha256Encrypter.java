/*
 * Computes SHA-256 digests and HMAC-SHA256 signatures of strings and writes them as uppercase hex
 * with toHex. Blank input and failures raise no exception; the methods return the input text or an
 * empty string instead. hmacSign is reached through the shared instance from getInstance, while
 * the other public methods are static.
 */
package com.huawei.music.common.encrypt;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.CharsetUtils;
import com.huawei.music.common.core.utils.StringUtils;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class HmacSha256Encrypter {
    private static final HmacSha256Encrypter instance = new HmacSha256Encrypter();

    private HmacSha256Encrypter() {
    }

    public static HmacSha256Encrypter getInstance() {
        return instance;
    }

    /**
     * Non-empty input gives 64 hex characters (32 digest bytes, two characters each). If SHA-256
     * is unavailable, the input itself is returned.
     */
    public static String sha256Hex(String content) {
        if (StringUtils.isEmptyChars(content)) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(content.getBytes(CharsetUtils.DEFAULT_CHARSET));
            return toHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            AppLogger.error("HmacSHA256Encrypter", "getSHA256StrJava,Exception");
            return content;
        }
    }

    public static String toHex(byte[] digest) {
        char[] out = new char[(digest.length * 2)];
        char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        int j = 0;
        for (int i = 0; i < digest.length; i++) {
            // The byte is promoted to int with sign extension, so the nibble is masked after the
            // shift. For byte 0xAB (-85), the int is 0xFFFFFFAB, >>> 4 gives 0x0FFFFFFA, and & 15
            // gives 10, which is 'A'. The low nibble 11 gives 'B'.
            out[j++] = HEX_DIGITS[(digest[i] >>> 4) & 15];
            out[j++] = HEX_DIGITS[digest[i] & 15];
        }
        return new String(out);
    }

    /**
     * An invalid key or a missing algorithm gives an empty array, which toHex turns into an empty
     * string.
     */
    private byte[] hmacSha256(byte[] content, byte[] key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(content);
        } catch (InvalidKeyException | NoSuchAlgorithmException e) {
            AppLogger.error("HmacSHA256Encrypter", "encrypt fail.");
            return new byte[0];
        }
    }

    public String hmacSign(String content, String signKey) {
        // Blank content or a blank key returns the content unsigned. A failed MAC does too,
        // because its empty hex is caught below.
        if (StringUtils.isBlank(content) || StringUtils.isBlank(signKey)) {
            return content;
        }
        byte[] keyBytes = CharsetUtils.stringToBytes(signKey);
        String enContent = toHex(hmacSha256(CharsetUtils.stringToBytes(content), keyBytes));
        if (StringUtils.isEmptyChars(enContent)) {
            return content;
        }
        return enContent;
    }
}
