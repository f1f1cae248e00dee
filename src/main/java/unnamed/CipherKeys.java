package unnamed;

import com.huawei.music.common.encrypt.StreamKeys;

import java.util.Arrays;

/**
 * cipher keys
 */
public final class CipherKeys {
    /**
     * primary_key
     */
    private static final byte[] primaryKey;

    /**
     * secondary_key
     */
    private static final byte[] secondaryKey;

    static {
        // Generated once when the class loads, so every processor that switches to compat mode
        // uses the same pair.
        primaryKey = StreamKeys.generateKey();
        secondaryKey = StreamKeys.generateIv();
    }

    /**
     * the key and the iv are both equal to the inside cipher keys
     *
     * @param key the key which may match
     * @param iv the iv which may match
     * @return true if key & iv are both matched
     */
    public static boolean keysMatch(byte[] key, byte[] iv) {
        return Arrays.equals(CipherKeys.primaryKey, key) && Arrays.equals(
            CipherKeys.secondaryKey, iv);
    }

    /**
     * get a copy object of the primaryKey
     *
     * @return a copy of the primaryKey
     */
    public static byte[] primaryKeyCopy() {
        // A clone is returned, so a caller that changes its array leaves the shared static key
        // unchanged.
        return CipherKeys.primaryKey.clone();
    }

    /**
     * get a copy object of the secondaryKey
     *
     * @return a copy of the secondaryKey
     */
    public static byte[] secondaryKeyCopy() {
        return CipherKeys.secondaryKey.clone();
    }
}
