/*
 * Encrypts each block handed over by StreamProcessor with AES, using the key and iv that
 * StreamProcessor supplies.
 */
package unnamed;

import com.huawei.music.common.core.exception.COMException;
import com.huawei.music.common.encrypt.AesCodec;

/**
 * encrypt stream processor
 */
public class EncryptStreamProcessor extends StreamProcessor {
    public EncryptStreamProcessor(String keyPair, byte[] iv) {
        super(keyPair, iv);
    }

    @Override
    protected byte[] transform(byte[] chunk, byte[] iv, byte[] secretKey) throws COMException {
        // A COMException here reaches writeChunk, which may retry once with the fallback keys.
        return AesCodec.encryptWithIv(secretKey, chunk, iv);
    }
}
