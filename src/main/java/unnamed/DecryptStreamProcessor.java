/*
 * Decrypts each block handed over by StreamProcessor with AES, using the key and iv that
 * StreamProcessor supplies.
 */
package unnamed;

import com.huawei.music.common.core.exception.COMException;
import com.huawei.music.common.encrypt.AesCodec;

/**
 * decrypt stream processor
 */
public class DecryptStreamProcessor extends StreamProcessor {
    public DecryptStreamProcessor(String keyPair, byte[] iv) {
        super(keyPair, iv);
    }

    @Override
    protected byte[] transform(byte[] chunk, byte[] iv, byte[] secretKey) throws COMException {
        // Any COMException propagates so writeChunk in the base class can retry with the fallback
        // keys.
        return AesCodec.decryptWithIv(secretKey, chunk, iv);
    }
}
