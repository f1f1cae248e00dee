/*
 * Supplies a 16-byte stream key that is built once, when the class initializes, and kept in a
 * static field. The key is stored in the private "stream" preferences file, protected by
 * WorkKeyCrypto and Base64-encoded. On the first run random bytes are generated and saved; later
 * runs decode and decrypt the saved record. generateKey and generateIv return fresh random 16-byte
 * values that are never stored.
 */
package com.huawei.music.common.encrypt;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.huawei.music.common.core.utils.StringUtils;

import unnamed.AppContextHolder;
import unnamed.RandomUtils;

/**
 * 生成流媒体需要的密钥，并提供持久化存储能力
 */
public class StreamKeys {

    /**
     * 流媒体密钥
     */
    private static StreamKeyProvider.KeyHolder streamKey = createStreamKey();

    /**
     * getStreamKey<br>
     * Description: getStreamKey<br>
     *
     * @return StreamKey
     */
    public static StreamKeyProvider.KeyHolder getStreamKey() {
        // streamKey is built when the class initializes. The first access therefore reads or writes
        // preferences and needs the application context.
        return streamKey;
    }

    /**
     * A missing or empty record means a new key. The plaintext bytes are returned at once, while
     * the protected copy is written with apply, which finishes asynchronously. If a stored record
     * fails to decode, the empty array from Base64Utils goes straight to decryptKey.
     */
    private static byte[] loadOrCreateKey(final String keyName, final int keySize) {
        SharedPreferences sp = AppContextHolder.getContext().getSharedPreferences("stream", Context.MODE_PRIVATE);
        String record = sp.getString(keyName, "");
        if (StringUtils.isEmptyChars(record)) {
            byte[] keyToProtect = RandomUtils.randomBytes(keySize);
            String encryptStr = Base64Utils.encode(encryptKey(keyToProtect), Base64.DEFAULT);
            sp.edit().putString(keyName, encryptStr).apply();
            return keyToProtect;
        } else {
            byte[] encryptKey = Base64Utils.decode(record, Base64.DEFAULT);
            return decryptKey(encryptKey);
        }
    }

    private static byte[] encryptKey(final byte[] key) {
        return WorkKeyCrypto.encryptWorkKey(key);
    }

    /**
     * generateKey<br>
     * Description: generateKey<br>
     *
     * @return byte[]
     */
    public static byte[] generateKey() {
        return RandomUtils.randomBytes(16);
    }

    private static byte[] decryptKey(final byte[] key) {
        return WorkKeyCrypto.decryptWorkKey(key);
    }

    /**
     * generateIv<br>
     * Description: generateIv<br>
     *
     * @return byte[]
     */
    public static byte[] generateIv() {
        return RandomUtils.randomBytes(16);
    }

    private static StreamKeyProvider.KeyHolder createStreamKey() {
        int keySize = 16;
        // The preference name comes from KeyType.Common, so every run reuses the same stored key;
        // under a different name a new random key would be created.
        byte[] key = loadOrCreateKey(StreamKeyProvider.KeyType.Common.getPerfNameWorkKey(), keySize);
        return new StreamKeyProvider.KeyHolder(key, StreamKeyProvider.KeyType.Common.getStoreName());
    }

}
