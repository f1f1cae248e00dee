/*
 * Provides AES helpers in three styles: a raw AES/OFB transform that takes a 16-byte key and an IV
 * from the caller, a path that normalises the key and hands the data to AesIvCipher, and work-key
 * methods that fetch the key and the cipher from ProviderRegistry and CipherRegistry. With the
 * fallback entries, encrypt and decrypt reach crypt through CipherFactory's cipher, which then
 * calls encryptImpl or decryptImpl. encryptToHex and decryptFromHex add string and uppercase hex
 * conversion around those calls. The class keeps no state.
 */
package com.huawei.music.common.encrypt;

import android.text.TextUtils;

import com.huawei.music.common.core.exception.COMException;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.CharsetUtils;
import com.huawei.music.common.core.utils.StringUtils;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import unnamed.AesIvCipher;

public final class AesCodec {
    /**
     * Any request that is not positive, or is larger than the array, means the whole array: for a
     * 10-byte array, 0 and 20 both give 10, while 5 stays 5.
     */
    private static int clampLength(int requested, byte[] data) {
        if (requested <= 0 || requested > data.length) {
            return data.length;
        }
        return requested;
    }

    /**
     * A single AES/OFB pass in the given Cipher mode; with no padding the output has the input's
     * length, so data need not be a multiple of 16. Null or empty data returns an empty array
     * before the key is checked. Each checked JCE exception is rethrown as a COMException that
     * carries only the exception's name.
     */
    static byte[] aesOfbCrypt(int opmode, byte[] skey, byte[] data, byte[] iv) throws COMException {
        Cipher cipher;
        if (ArrayUtils.isEmpty(data)) {
            return ArrayUtils.emptyByteArray();
        }
        if (skey == null) {
            throw new COMException("key is null.");
        } else if (ArrayUtils.isEmpty(skey) || ArrayUtils.length(skey) != 16) {
            throw new COMException("key length is invalid, length is " + ArrayUtils.length(skey));
        } else {
            try {
                cipher = Cipher.getInstance("AES/OFB/NoPadding");
                cipher.init(opmode, new SecretKeySpec(skey, 0, 16, "AES"), new IvParameterSpec(iv));
                return cipher.doFinal(data);
            } catch (InvalidKeyException e) {
                throw new COMException("InvalidKeyException");
            } catch (InvalidAlgorithmParameterException e) {
                throw new COMException("InvalidAlgorithmParameterException");
            } catch (NoSuchPaddingException e) {
                throw new COMException("NoSuchPaddingException");
            } catch (NoSuchAlgorithmException e) {
                throw new COMException("NoSuchAlgorithmException");
            } catch (IllegalBlockSizeException e) {
                throw new COMException("IllegalBlockSizeException");
            } catch (BadPaddingException e) {
                throw new COMException("BadPaddingException");
            }
        }
    }

    // The key is zero-padded or truncated to 16 bytes; operation 0 encrypts, anything else decrypts.
    static byte[] crypt(byte[] data, byte[] aesKey, int keyLength, int operation) throws COMException {
        // The keyLength of 0 that CipherFactory passes selects the whole key. A 20-byte key then
        // gives its first 16 bytes, and a 10-byte key gives its 10 bytes followed by six zero
        // bytes.
        keyLength = clampLength(keyLength, aesKey);
        byte[] keyBuffer = new byte[16];
        for (int i = 0; i < 16; i++) {
            keyBuffer[i] = (byte) 0;
        }
        if (keyLength > 16) {
            keyLength = 16;
        }
        for (int i = 0; i < keyLength; i++) {
            keyBuffer[i] = aesKey[i];
        }
        if (operation == 0) {
            return encryptImpl(data, keyBuffer);
        }
        return decryptImpl(data, keyBuffer);
    }

    /**
     * Null, empty or whitespace-only content is returned as given. Otherwise the bytes are
     * encrypted with the work key and written as hex. An empty cipher result becomes an empty
     * string, and any exception is logged and becomes null.
     */
    public static String encryptToHex(String content) {
        if (content == null || TextUtils.isEmpty(content.trim())) {
            AppLogger.warn("AES128Encrypter", "Encrypt data or key is null or content is ' '..");
            return content;
        }
        byte[] contentByte = CharsetUtils.stringToBytes(content);
        try {
            return bytesToHex(encrypt(contentByte), 0);
        } catch (Exception e) {
            AppLogger.error("AES128Encrypter", "Failed to encode content [{0}].");
            return null;
        }
    }

    /**
     * Text that is not even-length hex decodes to an empty array, which gives an empty string.
     * Unlike encryptToHex, nothing here catches exceptions.
     */
    public static String decryptFromHex(String content) {
        if (StringUtils.isEmptyChars(content)) {
            return content;
        }
        byte[] contentByte = hexToBytes(content);
        if (ArrayUtils.isEmpty(contentByte)) {
            return "";
        }
        return CharsetUtils.bytesToString(decrypt(contentByte));
    }

    /**
     * Each byte is masked with 255 to get 0..255 and is then padded to two digits, so byte -1
     * gives FF and byte 5 gives 05.
     */
    private static String bytesToHex(byte[] btData, int nLength) {
        StringBuilder stHexData = new StringBuilder();
        if (btData == null) {
            AppLogger.warn("AES128Encrypter", "encrypt error,btData is null.");
            return null;
        }
        if (nLength <= 0 || nLength > btData.length) {
            nLength = btData.length;
        }
        for (int i = 0; i < nLength; i++) {
            String stTemp = Integer.toHexString(btData[i] & 255);
            if (stTemp.length() == 1) {
                stTemp = "0" + stTemp;
            }
            stHexData.append(stTemp.toUpperCase(Locale.ENGLISH));
        }
        return stHexData.toString();
    }

    /**
     * Either case is accepted, because the text is uppercased before the digit check. Null,
     * odd-length or non-hex input returns an empty array with a warning instead of throwing.
     */
    public static byte[] hexToBytes(String stData) {
        if (stData == null) {
            AppLogger.warn("AES128Encrypter", "decode error,stData is null.");
            return new byte[0];
        }
        int nCount = stData.length();
        if (nCount % 2 != 0) {
            AppLogger.warn("AES128Encrypter", "decode error,stData.length % 2 != 0.");
            return new byte[0];
        }
        String stUpper = stData.toUpperCase(Locale.getDefault());
        for (int i = 0; i < nCount; i++) {
            char chTemp = stUpper.charAt(i);
            if (('0' > chTemp || chTemp > '9') && ('A' > chTemp || chTemp > 'F')) {
                AppLogger.warn("AES128Encrypter", "decode error,stData is not HEX number.");
                return new byte[0];
            }
        }
        byte[] baDecryptedData = new byte[(nCount / 2)];
        byte[] baTemp = new byte[2];
        int n = 0;
        for (int j = 0; j < baDecryptedData.length; j++) {
            baTemp[0] = (byte) stUpper.charAt(n++);
            baTemp[1] = (byte) stUpper.charAt(n++);
            for (int k = 0; k < 2; k++) {
                // Subtracting 55 maps 'A'..'F' (65..70) to 10..15, and subtracting 48 maps
                // '0'..'9' to 0..9. For "3F", 51-48 gives 3 and 70-55 gives 15, so the byte is
                // 3<<4|15 = 63.
                int baseline = 'A' <= baTemp[k] && baTemp[k] <= 'F' ? 55 : 48;
                baTemp[k] -= baseline;
            }
            baDecryptedData[j] = (byte) ((baTemp[0] << 4) | baTemp[1]);
        }
        return baDecryptedData;
    }

    /**
     * OFB is symmetric, so reversing a result needs the same key and IV.
     */
    public static byte[] encryptWithIv(byte[] skey, byte[] data, byte[] iv) throws COMException {
        return aesOfbCrypt(Cipher.ENCRYPT_MODE, skey, data, iv);
    }

    public static byte[] decryptWithIv(byte[] skey, byte[] data, byte[] iv) throws COMException {
        return aesOfbCrypt(Cipher.DECRYPT_MODE, skey, data, iv);
    }

    /**
     * The provider and cipher are looked up on every call rather than cached.
     */
    public static byte[] encrypt(byte[] data) {
        WorkKeyProvider workKeyProvider = ProviderRegistry.getProvider(WorkKeyProvider.class);
        return CipherRegistry.getProvider(SymmetricCipher.class).encrypt(data, workKeyProvider.getWorkKey());
    }

    /**
     * Null or empty data and key are rejected with a logged COMException. A failure in AesIvCipher
     * is logged with its throwable and rethrown with a fixed message.
     */
    private static byte[] encryptImpl(byte[] data, byte[] skey) throws COMException {
        if (data == null) {
            AppLogger.error("AES128Encrypter", "encryptImpl: bOriginalWord is null.");
            throw new COMException("Illegal Argument Exception, bOriginalWord is null");
        } else if (data.length == 0) {
            AppLogger.error("AES128Encrypter", "encryptImpl: bOriginalWord is empty.");
            throw new COMException("Illegal Argument Exception, bOriginalWord is empty");
        } else if (skey == null) {
            AppLogger.error("AES128Encrypter", "encryptImpl: bAesKey is null.");
            throw new COMException("Illegal Argument Exception, bAesKey is null");
        } else if (skey.length == 0) {
            AppLogger.error("AES128Encrypter", "encryptImpl: bAesKey is empty.");
            throw new COMException("Illegal Argument Exception, bAesKey is empty");
        } else {
            try {
                return AesIvCipher.encrypt(data, skey);
            } catch (Exception e) {
                AppLogger.errorWithThrowable("AES128Encrypter", "encryptImpl: exception, code = ", e);
                throw new COMException("encryptImpl: exception.");
            }
        }
    }

    public static byte[] decrypt(byte[] data) {
        WorkKeyProvider workKeyProvider = ProviderRegistry.getProvider(WorkKeyProvider.class);
        return CipherRegistry.getProvider(SymmetricCipher.class).decrypt(data, workKeyProvider.getWorkKey());
    }

    /**
     * The checks match encryptImpl, plus one more: input of 16 bytes or fewer is refused, since
     * the message says it must carry a random IV. Here the original exception is kept as the
     * cause.
     */
    private static byte[] decryptImpl(byte[] bEcryptedWord, byte[] bAesKey) throws COMException {
        if (bEcryptedWord == null) {
            AppLogger.error("AES128Encrypter", "decryptImpl: bEcryptedWord is null.");
            throw new COMException("Illegal Argument Exception, bOriginalWord is null");
        } else if (bEcryptedWord.length == 0) {
            AppLogger.error("AES128Encrypter", "decryptImpl: bEcryptedWord is empty.");
            throw new COMException("Illegal Argument Exception, bEcryptedWord is empty");
        } else if (bAesKey == null) {
            AppLogger.error("AES128Encrypter", "decryptImpl: bAesKey is null.");
            throw new COMException("Illegal Argument Exception, bAesKey is null");
        } else if (bAesKey.length == 0) {
            AppLogger.error("AES128Encrypter", "decryptImpl: bAesKey is empty.");
            throw new COMException("Illegal Argument Exception, bAesKey is empty");
        } else if (bEcryptedWord.length > 16) {
            try {
                return AesIvCipher.decrypt(bEcryptedWord, bAesKey);
            } catch (Exception e) {
                AppLogger.errorWithThrowable("AES128Encrypter", "decryptImpl: exception code is ", e);
                throw new COMException(e);
            }
        } else {
            throw new COMException("Encrypt bytes must contains random IV, bEcryptedWord.length is " + bEcryptedWord.length);
        }
    }
}
