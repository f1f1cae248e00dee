/*
 * Holds one SecureRandom for the process, taken from SecureRandomProvider or, if that gives null,
 * a default SecureRandom. It uses it for random alphanumeric strings and random byte arrays.
 */
package unnamed;

import com.huawei.music.common.core.log.AppLogger;

import java.security.SecureRandom;

/**
 * 随机数
 *
 */
public final class RandomUtils {
    private static final String TAG = "RandomUtils";
    private static SecureRandom secureRandom = null;

    static {
        // Runs once at class load, so every caller of getSecureRandom shares this instance.
        secureRandom = SecureRandomProvider.getSecureRandom();
        if (secureRandom == null) {
            secureRandom = new SecureRandom();
            AppLogger.error(TAG, "get Bouncycastle SecureRandom failed, use normal SecureRandom");
        }
    }
    /**
     * 获取length位随机字符串
     *
     * @param length
     *            字符串长度
     * @return 获取随机字符串
     */
    public static String randomString(int length) {
        StringBuilder result = new StringBuilder();
        for (int index = 0; index < length; ++index) {
            // Each position is a digit or a letter with equal chance, and a letter is upper or
            // lower case with equal chance; length 3 could give "a7Q". A length of 0 or less gives
            // an empty string.
            String type = getSecureRandom().nextInt(2) % 2 == 0 ? "char" : "num";
            if ("char".equalsIgnoreCase(type)) {
                int charType = getSecureRandom().nextInt(2) % 2 == 0 ? 'A' : 'a';
                result.append((char) (charType + getSecureRandom().nextInt(26)));
            } else {
                result.append(getSecureRandom().nextInt(10));
            }
        }
        return result.toString();
    }

    /**
     * 获取 SecureRandom
     *
     * @return SecureRandom
     */
    public static SecureRandom getSecureRandom() {
        return secureRandom;
    }
    /**
     * 获取length长度的随机字节
     *
     * @param length
     *            长度
     * @return 随机字节
     */
    public static byte[] randomBytes(int length) {
        SecureRandom secureRandom = getSecureRandom();
        // A length of 0 gives an empty array; a negative length throws NegativeArraySizeException.
        byte[] randomBytes = new byte[length];
        secureRandom.nextBytes(randomBytes);
        return randomBytes;
    }

}
