/*
 * Singleton ByteCipher that encrypts and decrypts through KeyedCipherUtils under one fixed key
 * alias; the singleton is built lazily with double-checked locking.
 */
package unnamed;

/**
 * 音乐Root类
 *
 */
public class MusicRootCipher implements ByteCipher {
    private static volatile MusicRootCipher musicRootByteCipher;
    private static final Object sLockFlag = new Object();

    private MusicRootCipher() {
    }

    /**
     * 获取实例
     *
     * @return ByteCipher
     */
    public static ByteCipher getInstance() {
        // The volatile field makes the first check safe without the lock; the second check stops
        // two racing threads from both constructing.
        if (musicRootByteCipher == null) {
            synchronized (sLockFlag) {
                if (musicRootByteCipher == null) {
                    musicRootByteCipher = new MusicRootCipher();
                }
            }
        }

        return musicRootByteCipher;
    }

    @Override
    public byte[] encrypt(byte[] inputByte) {
        // encrypt and decrypt use the same alias, so decrypt reverses encrypt.
        return KeyedCipherUtils.encrypt("MusicRootKey", inputByte);
    }

    @Override
    public byte[] decrypt(byte[] inputByte) {
        return KeyedCipherUtils.decrypt("MusicRootKey", inputByte);
    }
}
