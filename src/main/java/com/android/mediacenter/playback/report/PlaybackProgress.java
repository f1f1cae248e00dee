package com.android.mediacenter.playback.report;

/**
 * 歌曲播放进度
 */

public interface PlaybackProgress {
    /**
     * 获取当前进度
     */
    long getPlayPosition();

    /**
     * 获取时长
     */
    long getDuration();

    /**
     * 获取缓冲进度
     */
    float getBufferPercent();

    /**
     * 是否正在下载
     */
    boolean isDownloading();

}
