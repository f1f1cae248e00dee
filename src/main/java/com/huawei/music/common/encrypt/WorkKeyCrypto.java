/*
 * Generates AES work keys and wraps or unwraps them with the key and cipher that the registries
 * supply for KeyProvider and KeyedByteCipher.
 */
package com.huawei.music.common.encrypt;

import java.security.NoSuchAlgorithmException;

import javax.crypto.KeyGenerator;

import com.huawei.music.common.core.log.AppLogger;

import unnamed.KeyProvider;
import unnamed.KeyedByteCipher;

class WorkKeyCrypto {
    /**
     * A 128-bit AES key gives 16 bytes. If AES is unavailable the result is an empty array, which
     * EncryptKeyManager treats as a failed load and retries once.
     */
    static byte[] generateWorkKey() {
        try {
            KeyGenerator keyGen = KeyGenerator.getInstance("AES");
            keyGen.init(128);
            return keyGen.generateKey().getEncoded();
        } catch (NoSuchAlgorithmException e) {
            AppLogger.error("KeyGen", "generate workkey fail.");
            return new byte[0];
        }
    }

    static byte[] encryptWorkKey(byte[] workKey) {
        KeyProvider keyProvider = ProviderRegistry.getProvider(KeyProvider.class);
        return CipherRegistry.getProvider(KeyedByteCipher.class).encrypt(workKey, keyProvider.getCipher());
    }

    static byte[] decryptWorkKey(byte[] workKeyEn) {
        KeyProvider keyProvider = ProviderRegistry.getProvider(KeyProvider.class);
        return CipherRegistry.getProvider(KeyedByteCipher.class).decrypt(workKeyEn, keyProvider.getCipher());
    }
}
