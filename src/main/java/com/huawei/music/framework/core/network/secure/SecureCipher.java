/*
 * Wraps AES encryption with Base64 text encoding, so ciphertext travels as the bytes of a Base64
 * string, and reverses both steps on decrypt.
 */
package com.huawei.music.framework.core.network.secure;

import android.util.Base64;

import com.huawei.music.common.core.log.Logger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.CharsetUtils;
import com.huawei.music.common.encrypt.AesCodec;
import com.huawei.music.common.encrypt.Base64Utils;

/**
 * Secure
 *
 */
public class SecureCipher implements ISecureInterface {

    @Override
    public byte[] encrypt(byte[] bytes) throws SecureException {
        byte[] requestBody = AesCodec.encrypt(bytes);
        // An empty or null result from the codec counts as failure and surfaces as a
        // SecureException with no message.
        if (ArrayUtils.isEmpty(requestBody)) {
            Logger.error("Music_Fwk.Secure", "encrypt body fail");
            throw new SecureException();
        }
        String base64String = Base64Utils.encode(requestBody, Base64.DEFAULT);
        return CharsetUtils.stringToBytes(base64String);
    }

    @Override
    public byte[] decrypt(byte[] bytes) throws SecureException {
        // Steps run in the reverse order of encrypt: the Base64 text is decoded first, then the
        // raw ciphertext is decrypted.
        byte[] requestBody = Base64Utils.decode(CharsetUtils.bytesToString(bytes),
                Base64.DEFAULT);
        byte[] responseBody = AesCodec.decrypt(requestBody);
        if (ArrayUtils.isEmpty(responseBody)) {
            Logger.error("Music_Fwk.Secure", "decrypt body fail");
            throw new SecureException();
        }
        return responseBody;
    }
}
