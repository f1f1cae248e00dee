/*
 * Plays an encrypted local file by reading whole 2048-byte blocks around the requested range,
 * decrypting each block with an OFB decryptor and copying out only the requested bytes. The
 * constructor opens the file and builds the decryptor, falling back once to the CipherKeys pair
 * when the first key fails; decryptBlocks repeats that fallback per block. When from is "buffer",
 * readAt first waits for the download to cover the aligned range, then limits the copy to bytes
 * already downloaded. close and getSize are synchronized; readAt is not.
 */
package com.android.common.components.security;

import com.huawei.music.common.core.exception.COMException;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.IoUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.encrypt.Base64Utils;
import com.huawei.music.common.encrypt.OfbDecryptor;
import com.huawei.music.common.encrypt.StreamKeys;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import unnamed.CipherKeys;

/**
 * 加密的本地文件数据源，按块解密读取
 */
public class EncryptedFileDataSource extends BaseMediaDataSource {

    /**
     * 文件句柄
     */
    private RandomAccessFile file;
    /**
     * 文件大小
     */
    private long fileSize;
    /**
     * 解密器
     */
    private OfbDecryptor decryptor;
    /**
     * 密钥
     */
    private byte[] secretKey;

    /**
     * 初始向量
     */
    private byte[] streamIv;

    /**
     * 播放来源
     */
    private final String from;

    public EncryptedFileDataSource(File file, byte[] streamIv, String secretKey,
            DownloadPosition downloadPosition,
            String from) throws IOException {
        super(downloadPosition);
        if (file != null) {
            // With a null file, file stays null, fileSize stays 0 and every non-empty readAt
            // returns -1.
            this.file = new RandomAccessFile(new File(file.getPath()), "r");
            fileSize = this.file.length();
        }
        this.streamIv = ArrayUtils.copyOf(streamIv);

        // When decoding yields no bytes, the default stream key is used.
        byte[] keyBytes = Base64Utils.decode(secretKey, 0);
        this.secretKey =
                ArrayUtils.isEmpty(keyBytes) ? StreamKeys.getStreamKey().getKey() : keyBytes;
        AppLogger.debug("FileMediaDataSource",
                "setStreamIv=" + Base64Utils.encode(this.streamIv, 0));
        AppLogger.debug("FileMediaDataSource", "from=" + from);
        this.from = from;
        try {
            decryptor = new OfbDecryptor(this.secretKey, this.streamIv);
        } catch (COMException je) {
            // key mismatch: try compat mode
            if (CipherKeys.keysMatch(this.secretKey, this.streamIv)) {
                // The file is closed before throwing, because the caller never receives an object
                // it could close.
                if (this.file != null) {
                    IoUtils.closeQuietly(this.file);
                }
                // No retry is made when CipherKeys.keysMatch accepts the current key and IV; the
                // constructor fails instead.
                throw new IOException("decrypt fail in readAt.");
            }
            // Otherwise copies of the CipherKeys pair replace both key and IV, and the decryptor
            // is built once more.
            this.secretKey = CipherKeys.primaryKeyCopy();
            this.streamIv = CipherKeys.secondaryKeyCopy();
            try {
                decryptor = new OfbDecryptor(this.secretKey, this.streamIv);
                AppLogger.info("FileMediaDataSource", "Try use compat mode decrypt!");
            } catch (COMException e) {
                if (this.file != null) {
                    IoUtils.closeQuietly(this.file);
                }
                throw new IOException("decrypt fail in readAt.");
            }
        }
    }

    /**
     * 解密块大小
     */
    private static final int BLOCK_SIZE = 2048;

    /**
     * 等待解密数据时，每次的等待时间
     */
    private static final int WAIT_TIME = 50;

    @Override
    public synchronized void close() {
        AppLogger.info("FileMediaDataSource", "close ");
        super.close();
        // Zeroing the size and nulling the handle makes later non-empty readAt calls return -1.
        fileSize = 0;
        if (file != null) {
            IoUtils.closeQuietly(file);
            file = null;
        }
    }

    @Override
    public synchronized long getSize() {
        AppLogger.info("FileMediaDataSource", "mFileSize:" + fileSize);
        return fileSize;
    }

    /**
     * @return the size filled with decrypted data, or -1 on invalid data or error
     */
    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) {
        // A zero-length request returns before any waiting, seeking or decrypting.
        if (size == 0) {
            return 0;
        }

        try {
            // 边下边播时，先判断缓存
            boolean fromBuffer = StringUtils.equalsSafe("buffer", from);
            // 得到读的起始位置对齐后结果
            int firstIndex = (int) (position % BLOCK_SIZE);
            // start is position rounded down to a block boundary and firstIndex is the offset
            // inside that block: position 3000 gives firstIndex 952 and start 2048.
            long start = position - firstIndex;
            long positionEnd = position + size;
            // 得到读的截至位置对齐后结果
            long end = positionEnd + BLOCK_SIZE - positionEnd % BLOCK_SIZE;
            // 边看边下，等待数据下载
            if (fromBuffer) {
                // end is positionEnd rounded up past the next block boundary: 3000 plus 1000 gives
                // 4000, then 4000 + 2048 - 1952 = 4096. A positionEnd already on a boundary, such
                // as 4096, moves a whole block further, to 6144.
                if (!waitForBuffer(end)) {
                    isCurWaitingCache = false;
                    AppLogger.warn("FileMediaDataSource", "not is buffing, return -1 in readAt.");
                    return -1;
                }
                // Clears the flag the wait may have set.
                isCurWaitingCache = false;
            }

            if (file == null) {
                AppLogger.warn("FileMediaDataSource", "Data was closed");
                return -1;
            }

            // The seek is skipped when the handle already sits at start, as when the previous read
            // ended there.
            if (file.getFilePointer() != start) {
                file.seek(start);
            }

            //计算解密块大小
            int numBlocks = size % BLOCK_SIZE == 0 ? 0 : 1;
            // Covers the requested bytes plus a spare block for bytes that spill over when
            // firstIndex is not zero: size 1000 gives 1000 + 2048 - 1000 + 2048 = 4096, two
            // blocks, and size 2048 also gives 4096.
            int decryptSizeTmp = size + BLOCK_SIZE - size % BLOCK_SIZE +
                    numBlocks * BLOCK_SIZE;

            //需要拷贝的字节数
            int decryptSizeBufferOver = size;
            //可解密字节数
            int stillCanCopySize = 0;
            //文件是否已全部下载
            boolean downloadComplete = false;
            // 边看边下，判断可以解码的数据
            if (fromBuffer) {
                int downloadSize = getDownloadSize();
                // Compares against the file length measured at open; when they match, the
                // partial-download limits below are skipped.
                downloadComplete = downloadSize == fileSize;
                if (!downloadComplete) {
                    if (downloadSize <= (int) position) {
                        // A read exactly at the end of a file whose download equals its size
                        // returns 0; any other read at or past the downloaded bytes returns -1.
                        if (downloadSize == position && downloadSize == getSize()) {
                            AppLogger.info("FileMediaDataSource", "same return 0");
                            return 0;
                        }

                        AppLogger.info("FileMediaDataSource",
                                "canCopySize is zero, downloadPosition:" + downloadSize
                                        + ", position:" + position);
                        return -1;
                    }
                    // 这里计算实际可准备好的数据
                    stillCanCopySize = downloadSize - (int) position;
                    if (stillCanCopySize < size) {
                        AppLogger.info("FileMediaDataSource",
                                "canCopySize:" + stillCanCopySize + "size:" + size);
                        // Shrinks the decrypt to the blocks holding downloaded bytes: firstIndex
                        // 952 with 500 bytes ready gives 1452 + 2048 - 1452 = 2048, one block, and
                        // only 500 bytes are copied.
                        decryptSizeTmp = (firstIndex + stillCanCopySize) + BLOCK_SIZE
                                - (firstIndex + stillCanCopySize) % BLOCK_SIZE;
                        decryptSizeBufferOver = stillCanCopySize;
                    }
                }
            }

            //解密数据,按照BLOCK_SIZE对齐
            decryptBlocks(buffer, offset, firstIndex, decryptSizeTmp, decryptSizeBufferOver);
            // With the whole file present the full requested size is reported; otherwise
            // returnReadSize chooses by source.
            return downloadComplete ? size : returnReadSize(size, stillCanCopySize, position);

        } catch (Throwable e) {
            // Any failure, including the IOException thrown by decryptBlocks, is logged and ends
            // as -1.
            AppLogger.errorWithThrowable("FileMediaDataSource", "catch some exception in readAt, ",
                    e);
        }
        AppLogger.error("FileMediaDataSource", "return 0 in readAt out of try-catch.");
        return -1;
    }

    /**
     * "download" and "buffered" report what the file holds from position on, at most size, and -1
     * (end of stream) at or past its end; other sources report the smaller of size and
     * stillCanCopySize.
     */
    private int returnReadSize(int size, int stillCanCopySize, long position) {
        if (StringUtils.equalsSafe("download", from) || StringUtils.equalsSafe("buffered", from)) {
            // Position 9000 in a 10000-byte file with size 4096 gives 1000.
            return position >= fileSize ? -1 : (int) Math.min(size, fileSize - position);
        }
        return stillCanCopySize > size ? size : stillCanCopySize;
    }

    /**
     * 解密数据，按照BLOCK_SIZE对齐
     */
    private void decryptBlocks(byte[] buffer, int offset, int firstIndex, int decryptSize,
            int decryptSizeBufferOver)
            throws IOException {
        // block receives the raw bytes, and blocks holds the same bytes split into 2048-byte rows
        // for the decryptor.
        byte[] block = new byte[decryptSize];
        byte[][] blocks = new byte[decryptSize / BLOCK_SIZE][BLOCK_SIZE];
        // Only a read of zero or fewer bytes counts as a failure; bytes past a short read stay
        // zero in block.
        int readLength = file.read(block, 0, decryptSize);
        if (readLength <= 0) {
            AppLogger.error("FileMediaDataSource", "read failed.");
            throw new IOException("read failed.");
        }
        //填充DecryptedSize / BLOCK_SIZE的二维数组 用于解密
        for (int i = 0; i < decryptSize / BLOCK_SIZE; i++) {
            System.arraycopy(block, i * BLOCK_SIZE, blocks[i], 0, BLOCK_SIZE);
        }
        for (int i = 0; i < decryptSize / BLOCK_SIZE; i++) {
            try {
                blocks[i] = decryptor.decrypt(blocks[i]);
            } catch (COMException e) {
                AppLogger.error("FileMediaDataSource", "decrypt fail in readAt:" + e.getMessage());
                // Same fallback as the constructor, but mid-read: once switched, the new key, IV
                // and decryptor stay in the fields for this read and all later ones.
                if (CipherKeys.keysMatch(secretKey, streamIv)) {
                    throw new IOException("decrypt fail in readAt.");
                }
                secretKey = CipherKeys.primaryKeyCopy();
                streamIv = CipherKeys.secondaryKeyCopy();
                try {
                    decryptor = new OfbDecryptor(secretKey, streamIv);
                    AppLogger.info("FileMediaDataSource", "Try use compat mode decrypt!");
                    blocks[i] = decryptor.decrypt(blocks[i]);
                } catch (COMException e1) {
                    throw new IOException("decrypt fail in readAt.");
                }
            }
        }

        // 将解密后的数据拷贝到目标缓冲区
        int copySize = 0;
        for (int i = 0; i < decryptSize / BLOCK_SIZE; i++) {
            // Traced with firstIndex 1800 and 1000 bytes wanted: block 0 gives 248 bytes from
            // index 1800, block 1 starts at index 0 and gives the remaining 752 at offset + 248,
            // and any further block copies 0.
            firstIndex = (firstIndex + copySize) % BLOCK_SIZE;
            offset = offset + copySize;
            copySize = Math.min(BLOCK_SIZE - firstIndex, decryptSizeBufferOver);
            decryptSizeBufferOver = decryptSizeBufferOver - copySize;
            System.arraycopy(blocks[i], firstIndex, buffer, offset, copySize);
        }
    }

    /**
     * 边看边下时，等待解密数据下载完毕
     */
    private boolean waitForBuffer(long positionEnd) {
        final int maxTryTimes = 200;
        int currentTime = 0;
        // Waits in 50 ms steps, at most 200 times (about 10 s), while the aligned end lies beyond
        // the downloaded size, the downloaded flag holds, and neither the seek window nor
        // cancellation stops the wait.
        while (positionEnd > getDownloadSize() && isDownloading() && !isForbiddenSleep()
                && currentTime < maxTryTimes) {
            currentTime++;
            try {
                AppLogger.info("FileMediaDataSource",
                        "positionEnd : " + positionEnd
                                + " getDownloadSize: " + getDownloadSize()
                                + " isDownloading: " + isDownloading() + " tryTime: "
                                + currentTime);
                isCurWaitingCache = true;
                Thread.sleep(WAIT_TIME);
            } catch (InterruptedException e) {
                AppLogger.errorWithError("FileMediaDataSource", e);
                // An interrupt restores the thread's interrupt status and ends the wait early.
                Thread.currentThread().interrupt();
                break;
            }
        }
        return true;
    }
}
