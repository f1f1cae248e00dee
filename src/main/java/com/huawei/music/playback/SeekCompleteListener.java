package com.huawei.music.playback;

/**
 * 拖动播完监听器.
 */
public interface SeekCompleteListener {
    /**
     * 拖动播完处理方法.
     *
     * @param progress 进度
     */
    void onSeekComplete(long progress);
}
