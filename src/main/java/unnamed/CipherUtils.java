/*
 * Hands out a KeyedByteCipher and a KeyProvider for a registry object, using the object itself
 * when it already has the wanted type and a shared default otherwise. The default provider returns
 * the MusicRootCipher singleton, and the default cipher passes the bytes to whichever ByteCipher
 * the caller supplies. A caller can therefore pair asKeyProvider(...).getCipher() with
 * asByteCipher(...).encrypt(data, cipher).
 */
package unnamed;

import com.huawei.music.common.encrypt.CipherRegistry;
import com.huawei.music.common.encrypt.ProviderRegistry;

/**
 *  加密工具类
 *
 */
public class CipherUtils {

    /**
     * Shared defaults returned by the two as* methods whenever the given registry is not itself a
     * provider or cipher.
     */
    public static final KeyProvider keyProvider = new RootKeyProvider();
    public static final KeyedByteCipher cipher = new DelegatingCipher();

    /**
     * 获取字节加密类
     *
     * @param self CipherRegistry
     * @return KeyedByteCipher
     */
    /**
     * Hidden strings are not decoded: this gives no plain text.
     */
    public static String decrypt(String cipherText) {
        return "";
    }

    public static KeyedByteCipher asByteCipher(CipherRegistry self) {
        // A registry that is already a KeyedByteCipher is returned as is; anything else, including
        // null, gets the shared delegating cipher.
        KeyedByteCipher cipher = (self instanceof KeyedByteCipher) ? (KeyedByteCipher) self
            : CipherUtils.cipher;
        return cipher;
    }

    /**
     * 获取密钥提供者类
     *
     * @param self ProviderRegistry
     * @return KeyProvider
     */
    public static KeyProvider asKeyProvider(ProviderRegistry self) {
        KeyProvider root = CipherUtils.keyProvider;
        KeyProvider provider = (self instanceof KeyProvider) ? (KeyProvider) self : root;
        return provider;
    }

    /**
     * Adds no key handling of its own, so the result depends entirely on the ByteCipher argument.
     */
    private static class DelegatingCipher extends KeyedByteCipher {
        @Override
        public byte[] encrypt(byte[] bytes, ByteCipher cipher) {
            return cipher.encrypt(bytes);
        }

        @Override
        public byte[] decrypt(byte[] bytes, ByteCipher cipher) {
            return cipher.decrypt(bytes);
        }
    }

    private static class RootKeyProvider extends KeyProvider {
        @Override
        public ByteCipher getCipher() {
            return MusicRootCipher.getInstance();
        }
    }
}
