package unnamed;

/**
 * 任务状态变化监听器
 *
 */
public interface TaskStateListener {

    /**
     * 任务开始处理
     *
     * @param task 任务
     */
    public abstract void onStart(PositionProvider task);

    /**
     * 状态变化
     *
     * @param task 任务
     * @param state 任务当前状态
     */
    public abstract void onStatusChanged(PositionProvider task, int state);

    /**
     * 任务处理进度更新
     *
     * @param task 任务
     * @param downloaded 已完成大小
     * @param total 总大小
     */
    public abstract void onProgressUpdate(PositionProvider task, int downloaded, int total);

    /**
     * 进入等待状态
     *
     * @param task 任务
     */
    void onWaiting(PositionProvider task);

    /**
     * 任务处理失败
     *
     * @param task 任务
     * @param errno 错误说明
     */
    public abstract void onFailed(PositionProvider task, String errno);

    /**
     * 任务已暂停
     *
     * @param task 任务
     */
    public abstract void onPause(PositionProvider task);

    /**
     * 任务速度有变化
     *
     * @param task 任务
     * @param before 之前速度
     * @param now 当前速度
     */
    public abstract void onSpeedChanged(PositionProvider task, int before, int now);

    /**
     * 任务处理完成
     *
     * @param task 任务
     */
    public abstract void onComplete(PositionProvider task);

    /**
     * 任务已取消
     *
     * @param task 任务
     */
    public abstract void onCancel(PositionProvider task);

    /**
     * 任务恢复处理
     *
     * @param task 任务
     */
    public abstract void onResume(PositionProvider task);
}
