/*
 * Encrypts and decrypts byte arrays with AES in CBC mode and keeps the IV inside the output, so
 * decrypt needs only the key. Each encrypt call draws a fresh random IV. decrypt reads the first
 * 16 bytes back as that IV.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC with a random 16-byte IV written in front of the cipher text.
 */
public final class AesIvCipher {
    private static final int IV_LENGTH = 16;

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private AesIvCipher() {
    }

    public static byte[] encrypt(byte[] data, byte[] key) throws GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(data);
        // Example: 20 bytes of data pad to 32 bytes of cipher text, so the result is 16 + 32 = 48
        // bytes.
        byte[] result = new byte[IV_LENGTH + encrypted.length];
        System.arraycopy(iv, 0, result, 0, IV_LENGTH);
        System.arraycopy(encrypted, 0, result, IV_LENGTH, encrypted.length);
        return result;
    }

    public static byte[] decrypt(byte[] ivAndData, byte[] key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(ivAndData, 0, IV_LENGTH));
        // Only the bytes after the IV are decrypted, and doFinal checks and strips the PKCS5
        // padding.
        return cipher.doFinal(ivAndData, IV_LENGTH, ivAndData.length - IV_LENGTH);
    }
}
