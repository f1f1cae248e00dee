/*
 * Shared state for single-file media sources: a download position, a closed flag, a
 * waiting-for-cache flag and a short seek window. Subclasses check isForbiddenSleep to break out
 * of their wait-for-download loops, and set isCurWaitingCache while they sleep so that
 * isWaitingCache can report it.
 */
package com.android.common.components.security;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.BackgroundTaskUtils;

/**
 * 基本的数据源
 * 处理单元读数据的情况，而不是复合的读取
 */
public abstract class BaseMediaDataSource implements SeekableDataSource {
    private static final String TAG = "BaseMediaDataSource";

    /**
     * 当前的下载位置
     */
    private final DownloadPosition mDownloadPosition;

    /**
     * 资源是否已经被关闭
     */
    private volatile boolean wasClosed;

    protected volatile boolean isCurWaitingCache;

    private volatile boolean forceAllowPlay = false;

    /**
     * Runs on the main handler 300 ms after the last allowSeek call and closes the window that
     * isForbiddenSleep reports.
     */
    private final Runnable runnable = () -> {
        AppLogger.info(TAG, "forbidden seek");
        forceAllowPlay = false;
    };

    BaseMediaDataSource(DownloadPosition downloadPosition) {
        this.mDownloadPosition = downloadPosition;
    }

    @Override
    public void allowSeek() {
        AppLogger.info(TAG, "allowSeek");
        forceAllowPlay = true;
        // Removing the pending reset first lets repeated calls extend the window: calls at 0 ms
        // and 200 ms keep it open until 500 ms.
        BackgroundTaskUtils.getMainHandler().removeCallbacks(runnable);
        BackgroundTaskUtils.getMainHandler().postDelayed(runnable, 300);
    }

    @Override
    public void close() {
        wasClosed = true;
    }

    @Override
    public int getDownloadSize() {
        return mDownloadPosition != null ? mDownloadPosition.getDownloadSize() : 0;
    }

    @Override
    public boolean isDownloading() {
        if (wasClosed) {
            return false;
        }

        return mDownloadPosition != null && mDownloadPosition.isDownloaded();
    }

    /**
     * True while the allowSeek window is open or the shared cancel flag is set; either one ends
     * the subclasses' sleep loops.
     */
    protected boolean isForbiddenSleep() {
        if (forceAllowPlay) {
            return true;
        }

        return mDownloadPosition != null && mDownloadPosition.isCancelled();
    }

    @Override
    public boolean isPrepared() {
        return mDownloadPosition != null && !mDownloadPosition.isCancelled();
    }

    @Override
    public boolean isWaitingCache() {
        return isCurWaitingCache;
    }

    public boolean isWasClosed() {
        return wasClosed;
    }
}
