package unnamed;

/**
 * 字节加密类
 *
 */
public interface ByteCipher {
    /**
     * 加密
     *
     * @param inputByte 原字节数据
     * @return 加密后的字节数据
     */
    byte[] encrypt(byte[] inputByte);

    /**
     * 解密
     *
     * @param inputByte 加密后的字节数据
     * @return 解密后的字节数据
     */
    byte[] decrypt(byte[] inputByte);
}
