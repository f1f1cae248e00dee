package com.huawei.music.common.encrypt;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.Key;

/**
 * 解密接口
 */

public interface Decryptor {
    /**
     * Decrypt byte array.
     *
     * @param cipherText the cipher
     * @param key the key
     * @return the byte array
     * @throws GeneralSecurityException the general security exception
     * @throws IOException the io exception
     */
    byte[] decrypt(byte[] cipherText, Key key) throws GeneralSecurityException, IOException;
}
