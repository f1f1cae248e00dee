/*
 * Abstract byte-array cipher that CipherRegistry resolves, with an AES default in CipherFactory.
 */
package com.huawei.music.common.encrypt;

public abstract class SymmetricCipher extends CipherRegistry {
    public abstract byte[] encrypt(byte[] bOriginalWord, byte[] bAesKey);
    public abstract byte[] decrypt(byte[] bEcryptedWord, byte[] bAesKey);
}
