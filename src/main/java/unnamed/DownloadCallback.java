package unnamed;

/**
 * 下载过程回调
 * 
 */
public interface DownloadCallback {
    /**
     * 状态变化
     *
     * @param status 当前状态
     */
    void onStateChanged(int status);

    /**
     * 下载完成
     */
    void onFinished(CacheUrlStream cacheUrlStream, int totalSize, String fileMd5);

    /**
     * 下载失败
     * @param errorCode 错误码
     * @param errMsg 错误信息
     */
    void onError(int errorCode, String errMsg);

    /**
     * 任务是否被取消了
     *
     * @return isCancelled 任务是否被取消了
     */
    boolean isCancelled();
}
