/*
 * Serves reads from a prefetched source while they end well inside its real size, and switches to
 * a whole-file source for reads that end in its last 2048 bytes or beyond. The whole-file source
 * arrives later through setWholeDataSource, possibly on another thread; readAt polls the volatile
 * field until it appears, the source is closed, the seek window opens or the tries run out. close
 * and setWholeDataSource are synchronized, so no source can be set once close has run.
 */
package com.android.common.components.security;

import com.huawei.music.common.core.log.AppLogger;

import java.io.IOException;

/**
 * MixDataSource : 混合数据源
 * <pre>
 * 读取位置在预拉取源范围内时从预拉取源读取，
 * 否则等待全文件数据源被设置后从全文件数据源读取
 * </pre>
 */
public class MixDataSource extends BaseMediaDataSource {

    private static final String TAG = "MixDataSource";

    /**
     * 前数据源
     */
    private final PreMediaDataSource preDataSource;

    /**
     * 全数据源
     */
    private volatile SeekableDataSource wholeDataSource;

    public MixDataSource(PreMediaDataSource preDataSource,
            DownloadPosition downloadPosition) {
        super(downloadPosition);
        this.preDataSource = preDataSource;

        // preDataSource must not be null; the constructor already calls it.
        AppLogger.info(TAG, "New instance, real size:" + preDataSource.getRealFileSize()
                + ",wholeSize:" + preDataSource.getSize());
    }

    /**
     * @param pos 读取的结束位置
     * @return 结束位置是否已进入预拉取源的最后一个块之后
     */
    private boolean isInPreRange(long pos) {
        // With a real size of 100000 the threshold is 97952: an end of 97900 stays on the
        // prefetched source, and an end of 98000 takes the whole-file path.
        return pos > preDataSource.getRealFileSize() - 1024 * 2;
    }

    /**
     * 设置全文件读取数据源
     */
    public synchronized void setWholeDataSource(SeekableDataSource wholeDataSource) {
        // close has already run and would never close a source set after it.
        if (isWasClosed()) {
            AppLogger.warn(TAG, "Set whole data source, but already closed");
            return;
        }
        AppLogger.info(TAG, "Set whole data source");
        this.wholeDataSource = wholeDataSource;
    }

    @Override
    public synchronized void close() {
        AppLogger.info(TAG, "Close");
        super.close();
        if (wholeDataSource != null) {
            wholeDataSource.close();
        }
        preDataSource.close();
    }

    @Override
    public long getSize() {
        return preDataSource.getSize();
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size)
            throws IOException {
        long positionEnd = position + size;
        if (!isInPreRange(positionEnd)) {
            return preDataSource.readAt(position, buffer, offset, size);
        }

        long downloadSize = getSize();

        // Without a whole-file source, a request ending beyond the prefetched file's size returns
        // 0 at once instead of waiting.
        if (wholeDataSource == null && positionEnd > downloadSize) {
            AppLogger.debug(TAG, " size err");
            return 0;
        }

        /**
         * 最大重试次数，每次等待50ms
         */
        final int MAX_TRY_TIMES = 400;

        int tryTime = 0;
        // Up to 400 tries of 50 ms, about 20 s; the wait also ends on close, on an open seek
        // window or a cancel, or on interrupt.
        while (wholeDataSource == null && !isWasClosed() && tryTime < MAX_TRY_TIMES
                && !isForbiddenSleep()) {
            AppLogger.warn(TAG, "sleeping tryTime:" + tryTime);
            tryTime++;
            try {
                isCurWaitingCache = true;
                Thread.sleep(50);
            } catch (InterruptedException e) {
                AppLogger.errorWithThrowable(TAG, TAG, e);
                Thread.currentThread().interrupt();
                break;
            }
        }
        isCurWaitingCache = false;
        // Every exit of the wait loop reaches this check, so a timeout, close or interrupt that
        // left the field unset returns 0.
        if (wholeDataSource == null) {
            //全文件数据源仍未设置，可能已经被释放，直接返回
            AppLogger.warn(TAG, "wholeDataSource == null return 0");
            return 0;
        }

        int readSize = wholeDataSource.readAt(position, buffer, offset, size);
        if (readSize <= 0) {
            AppLogger.warn(TAG, "Cannot read data! position:" + position + ", wholeDataSource " +
                    "is null:" + (wholeDataSource == null));
        }

        return readSize;
    }
}
