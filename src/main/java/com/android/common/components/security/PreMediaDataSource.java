/*
 * Extends the local-file reader with a wait: before reading, it polls the shared download position
 * every 20 ms until the downloaded size reaches the end of the request, up to 500 tries (about 10
 * s). The real size is stored for MixDataSource, which uses it to choose between this source and a
 * whole-file one.
 */
package com.android.common.components.security;

import com.huawei.music.common.core.log.AppLogger;

import java.io.File;
import java.io.IOException;

/**
 * PreMediaDataSource : 预拉取源，区别于 {@link LocalFileDataSource}
 * 读取前等待下载位置追上读取的结束位置
 */
public class PreMediaDataSource extends LocalFileDataSource  {

    private static final String TAG = "PreMediaDataSource";
    private static final int WAIT_TIME = 20;
    private static final int MAX_TRY_TIMES = 500;
    /**
     * Passed in by the caller and never changed here; it can differ from getSize, which is the
     * length of the file on disk at open.
     */
    private int realFileSize;
    public PreMediaDataSource(File file, DownloadPosition downloadPosition,
            int realFileSize) throws IOException {
        super(file, downloadPosition);
        this.realFileSize = realFileSize;
    }

    public int getRealFileSize() {
        return realFileSize;
    }

    @Override
    public int readAt(long pos, byte[] buffer, int offset, int size)
            throws IOException {
        long positionEnd = pos + size;

        long downloadSize = getSize();
        // While the downloaded flag holds, a request ending past the file length measured at open
        // returns 0 without waiting.
        if(isDownloading()&& positionEnd > downloadSize) {
            AppLogger.debug(TAG, " size err");
            return 0;
        }

        int tryTime = 0;
        while (positionEnd > getDownloadSize() && isDownloading() && !isForbiddenSleep()
                && tryTime < MAX_TRY_TIMES) {
            AppLogger.info(TAG, "endPos : " + positionEnd
                    + " getDownloadSize: " + getDownloadSize() + " tryTime: " + tryTime);
            tryTime++;
            // An interrupt is logged, the interrupt status is restored and the wait ends.
            try {
                isCurWaitingCache = true;
                Thread.sleep(WAIT_TIME);
            } catch (InterruptedException e) {
                AppLogger.errorWithThrowable(TAG, TAG, e);
                Thread.currentThread().interrupt();
                break;
            }
        }
        isCurWaitingCache = false;

        return super.readAt(pos, buffer, offset, size);
    }
}
