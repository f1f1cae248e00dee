package unnamed;

/**
 * 任务状态变化监听器
 *
 */
public interface TaskStateListener {

    /**
     * 播放完成
     *
     * @param task 播放器
     */
    public abstract void onCompletion(PositionProvider task);

    /**
     * Seek 完成
     *
     * @param task 播放器
     * @param state native 消息携带的值
     */
    public abstract void onSeekComplete(PositionProvider task, int state);

    /**
     * 播放出错
     *
     * @param task 播放器
     * @param what 错误码
     * @param extra 附加信息
     */
    public abstract void onError(PositionProvider task, int what, int extra);

    /**
     * 开始播放
     *
     * @param task 播放器
     */
    void onStarted(PositionProvider task);

    /**
     * 下载出错
     *
     * @param task 播放器
     * @param path 播放路径
     */
    public abstract void onDownloadError(PositionProvider task, String path);

    /**
     * 准备完成
     *
     * @param task 播放器
     */
    public abstract void onPrepared(PositionProvider task);

    /**
     * 视频尺寸变化
     *
     * @param task 播放器
     * @param width 宽
     * @param height 高
     */
    public abstract void onVideoSizeChanged(PositionProvider task, int width, int height);

    /**
     * 开始缓冲
     *
     * @param task 播放器
     */
    public abstract void onBufferingStart(PositionProvider task);

    /**
     * 缓冲结束
     *
     * @param task 播放器
     */
    public abstract void onBufferingEnd(PositionProvider task);

    /**
     * 播放已停止
     *
     * @param task 播放器
     */
    public abstract void onStopped(PositionProvider task);
}
