/*
 * Regroups an incoming byte stream into fixed 2048-byte blocks, transforms each block with the
 * subclass cipher, and writes the results to every non-null output. writeChunk joins the bytes
 * left over from the last call with the new chunk, and keeps any tail shorter than one block for
 * the next call. writeAll flushes that tail. After close, a failing transform switches to the
 * CipherKeys key and iv and retries.
 */
package unnamed;

import com.android.mediacenter.core.playback.DataWriter;
import com.huawei.music.common.core.exception.COMException;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.encrypt.Base64Utils;
import com.huawei.music.common.encrypt.StreamKeys;

import java.io.DataOutput;
import java.io.IOException;

/**
 *  StreamProcessor
 */
abstract class StreamProcessor implements DataWriter {
    private static final String TAG = "StreamProcessor";

    /**
     * block_size
     */
    private static final int BLOCK_SIZE = 2048;

    /**
     * buffered_size
     */
    private int bufferedSize = 0;

    /**
     * buffer
     */
    private byte[] buffer = new byte[BLOCK_SIZE];

    /**
     * compat_mode
     */
    private boolean compatMode = false;

    /**
     * secret_key
     */
    private byte[] secretKey;

    /**
     * iv
     */
    private byte[] iv;

    /**
     * When the decoded keyPair is empty, the StreamKeys stream key is used instead; the iv is kept
     * as given.
     */
    StreamProcessor(String keyPair, byte[] iv) {
        byte[] decryptValue = Base64Utils.decode(keyPair, 0);
        this.secretKey = ArrayUtils.isEmpty(decryptValue) ? StreamKeys.getStreamKey().getKey()
                : decryptValue;
        this.iv = iv;
    }

    @Override
    public int writeChunk(byte[] chunk, int chunkSize, DataOutput... outputs)
            throws IOException, COMException {
        // Example: 1000 buffered bytes plus a 3000-byte chunk make 4000 bytes. One block is
        // written, 1952 bytes are kept, and 2048 is returned.
        byte[] cache = new byte[bufferedSize + chunkSize];
        // block_size
        byte[] block = new byte[BLOCK_SIZE];

        System.arraycopy(buffer, 0, cache, 0, bufferedSize);
        System.arraycopy(chunk, 0, cache, bufferedSize, chunkSize);

        int cursor = 0;
        int remainingSize = cache.length;
        while (remainingSize >= BLOCK_SIZE) {
            System.arraycopy(cache, cursor, block, 0, BLOCK_SIZE);
            try {
                // When transform throws, block still holds the untransformed copy, so the retry
                // below transforms the same input.
                block = this.transform(block, this.iv, this.secretKey);
            } catch (COMException e) {
                AppLogger.errorWithThrowable(TAG, TAG, e);
                // Once the fallback keys are in place, isClosed turns true, so the fallback is
                // tried at most once.
                if (compatMode && !isClosed()) {
                    AppLogger.info(TAG, "Try use compat mode!");
                    this.secretKey = CipherKeys.primaryKeyCopy();
                    this.iv = CipherKeys.secondaryKeyCopy();
                    block = this.transform(block, this.iv, this.secretKey);
                } else {
                    throw e;
                }

            }
            for (DataOutput output : outputs) {
                if (output != null) {
                    output.write(block, 0, BLOCK_SIZE);
                }
            }
            cursor += BLOCK_SIZE;
            remainingSize -= BLOCK_SIZE;
        }
        // The tail is always shorter than BLOCK_SIZE, so it fits in the buffer.
        this.bufferedSize = remainingSize;
        System.arraycopy(cache, cursor, this.buffer, 0, remainingSize);
        return cursor;
    }

    @Override
    public int writeAll(DataOutput... outputs) throws IOException, COMException {
        // The whole block-sized buffer is transformed, but only bufferedSize bytes are written.
        this.buffer = this.transform(this.buffer, this.iv, this.secretKey);
        for (DataOutput output : outputs) {
            if (output != null) {
                output.write(this.buffer, 0, this.bufferedSize);
            }

        }

        return this.bufferedSize;
    }

    @Override
    public void close() {
        this.compatMode = true;
    }

    @Override
    public boolean isClosed() {
        // True only when the current key and iv equal the CipherKeys values, as they do after the
        // compat fallback.
        return CipherKeys.keysMatch(this.secretKey, this.iv);
    }

    protected abstract byte[] transform(byte[] chunk, byte[] iv, byte[] secretKey)
            throws COMException;
}
