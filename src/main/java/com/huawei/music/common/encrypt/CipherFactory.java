/*
 * Supplies the fallbacks that the registries return when no entry of the right type is found: an
 * AES cipher built on AesCodec.crypt and a work-key provider backed by EncryptKeyManager. Each
 * fallback is one shared instance.
 */
package com.huawei.music.common.encrypt;

import android.os.Build;

import com.huawei.music.common.core.exception.COMException;
import com.huawei.music.common.core.utils.ArrayUtils;

public class CipherFactory {
    private static final WorkKeyProvider workKeyProvider = new DefaultWorkKeyProvider();
    private static final SymmetricCipher defaultCipher = new AesSymmetricCipher();

    public static SymmetricCipher asSymmetricCipher(CipherRegistry registered) {
        // A null entry, or one of the wrong type, fails instanceof and gets the shared default.
        return !(registered instanceof SymmetricCipher) ? defaultCipher : (SymmetricCipher) registered;
    }

    public static WorkKeyProvider asWorkKeyProvider(ProviderRegistry registered) {
        return !(registered instanceof WorkKeyProvider) ? workKeyProvider : (WorkKeyProvider) registered;
    }

    private static class AesSymmetricCipher extends SymmetricCipher {
        @Override
        public byte[] encrypt(byte[] bOriginalWord, byte[] bAesKey) {
            try {
                // A COMException becomes an empty array, so a caller cannot tell a failure from
                // empty output.
                return AesCodec.crypt(bOriginalWord, bAesKey, 0, 0);
            } catch (COMException e) {
                return ArrayUtils.emptyByteArray();
            }
        }

        @Override
        public byte[] decrypt(byte[] bEcryptedWord, byte[] bAesKey) {
            try {
                return AesCodec.crypt(bEcryptedWord, bAesKey, 0, 1);
            } catch (COMException e) {
                return ArrayUtils.emptyByteArray();
            }
        }
    }

    private static class DefaultWorkKeyProvider extends WorkKeyProvider {
        @Override
        public byte[] getWorkKey() {
            // Below API 23 the stored key is never read, and an IllegalArgumentException is thrown
            // instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return EncryptKeyManager.getWorkKey();
            }
            throw new IllegalArgumentException("SDK must be >= 23.");
        }
    }
}
