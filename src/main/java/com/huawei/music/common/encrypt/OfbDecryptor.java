/*
 * Decrypts AES/OFB data using a 16-byte key and an IV fixed at construction, with one initialised
 * Cipher per instance. On API 26 and newer the cipher comes from a shared Bouncy Castle provider;
 * on older versions it comes from the platform default.
 */
package com.huawei.music.common.encrypt;

import android.os.Build;

import com.huawei.music.common.core.exception.COMException;
import com.huawei.music.common.core.utils.ArrayUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class OfbDecryptor {
    private static final BouncyCastleProvider provider = new BouncyCastleProvider();
    private final Cipher cipher;

    public OfbDecryptor(byte[] skey, byte[] iv) throws COMException {
        try {
            if (skey == null) {
                throw new COMException("key is null.");
            } else if (ArrayUtils.isEmpty(skey) || ArrayUtils.length(skey) != 16) {
                throw new COMException("key length is invalid, length is " + ArrayUtils.length(skey));
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    this.cipher = Cipher.getInstance("AES/OFB/NoPadding", provider);
                } else {
                    this.cipher = Cipher.getInstance("AES/OFB/NoPadding");
                }
                this.cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(skey, 0, 16, "AES"), new IvParameterSpec(iv));
            }
        } catch (Throwable th) {
            throw new COMException("InvalidKeyException");
        }
    }

    public byte[] decrypt(byte[] data) throws COMException {
        if (ArrayUtils.isEmpty(data)) {
            return ArrayUtils.emptyByteArray();
        }
        try {
            // doFinal returns the cipher to its initialised state, so each call starts again from
            // the IV; separate calls do not continue one stream.
            return this.cipher.doFinal(data);
        } catch (Throwable th) {
            throw new COMException("InvalidKeyException");
        }
    }
}
