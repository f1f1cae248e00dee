/*
 * Decrypts one RSA block with OAEP padding. The cipher is initialized with explicit parameters: a
 * SHA-256 digest, MGF1 with SHA-1 and the default empty label. A new Cipher is created on each
 * call, so instances keep no state between calls.
 */
package com.huawei.music.common.encrypt;

import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.spec.MGF1ParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

/**
 * 解密类 采用 "RSA/ECB/OAEPwithSHA-1andMGF1Padding" 算法
 */

public class OaepRsaDecryptor implements Decryptor {
    @Override
    public byte[] decrypt(final byte[] cipherText, final Key key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPwithSHA-1andMGF1Padding");
        // OAEP摘要实际使用SHA-256，MGF1使用SHA-1
        cipher.init(Cipher.DECRYPT_MODE, key, new OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT));

        return cipher.doFinal(cipherText);
    }
}
