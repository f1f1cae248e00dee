/*
 * Holds download progress shared between a downloader and the data sources: a byte count, a
 * downloaded flag and a cancel flag that the caller hands in.
 */
package com.android.common.components.security;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 下载位置信息
 */
public class DownloadPosition {

    private volatile int downloadSize;

    private volatile boolean downloaded;

    private AtomicBoolean cancelFlag;

    public int getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(int downloadSize) {
        this.downloadSize = downloadSize;
        // Any positive size sets the downloaded flag; only setDownloaded(false) clears it again.
        if (downloadSize > 0) {
            downloaded = true;
        }
    }

    public void setCancelFlag(AtomicBoolean cancelFlag) {
        this.cancelFlag = cancelFlag;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public boolean isCancelled() {
        // Reads the field once, so a concurrent setCancelFlag cannot swap it between the null
        // check and get.
        AtomicBoolean cancelFlag = this.cancelFlag;
        return cancelFlag != null && cancelFlag.get();
    }
}
