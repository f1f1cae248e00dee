package unnamed;

import com.huawei.music.common.encrypt.CipherRegistry;

/**
 * 带密钥字节加密类
 *
 */
public abstract class KeyedByteCipher extends CipherRegistry {
    /** 加密
     * @param data - {@code byte[]}
     * @param cipher - {@code ByteCipher}
     * @return 密文
     */
    public abstract byte[] encrypt(byte[] data, ByteCipher cipher);

    /** 解密
     * @param data - {@code byte[]}
     * @param cipher - {@code ByteCipher}
     * @return 明文
     */
    public abstract byte[] decrypt(byte[] data, ByteCipher cipher);
}
