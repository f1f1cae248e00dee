package unnamed;

/**
 * 负责音频播放控制的接口
 *
 */
public interface PlaybackController {
    /**
     * 释放资源占用
     */
    void release();

    /**
     * 音量播放控制
     */
    void setVolume(int volume);

    /**
     * 设置播放模式
     */
    void setModes(boolean repeatMode, boolean forwardMode, boolean backwardMode);

    /**
     * 停止
     */
    void stop();

    /**
     * 是否正在播放
     *
     * @return 是否正在播放
     */
    boolean isPlaying();

    /**
     * 暂停播放
     *
     */
    void pause();

    /**
     * 设置静音相关参数
     */
    void setMuted(boolean isMuted);

    /**
     * 跳转到某个位置播放
     *
     * @param position 播放位置
     */
    void seekTo(long position);

    /**
     * 设置扩展参数
     *
     * @param playType 播放类型
     * @param isMiniPlayerSilent 是否设置为安静模式
     * @param muteTag 静音标签
     * @param autoPlay 是否自动播放
     */
    void setPlaybackParams(int playType, boolean isMiniPlayerSilent, int muteTag,
        boolean autoPlay);

    /**
     * 缓冲文件总大小变化
     */
    void onBufferSizeChanged(int size);

    /**
     * 播放事件（提醒、缓冲等）
     */
    void onPlayEvent(int eventType, boolean isWaitingBuffer, int quality, boolean isForce);

    /**
     * 缓冲足够，可以开始播放
     */
    void onReadyPlay(boolean isPreFile, boolean isRetryAllowed, boolean playEnabled);

    /**
     * 播放/缓冲状态变化
     */
    void onStateChanged();

    /**
     * 等待缓冲
     */
    void onWaitingBuffer(boolean isWaiting);

    /**
     * 从指定位置重新播放
     */
    void restartAt(long position);

    /**
     * 重新播放
     */
    void restartPlay();
}
