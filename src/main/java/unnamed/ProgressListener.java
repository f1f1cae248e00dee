package unnamed;

/**
 * 下载进度接口
 * 
 */
public interface ProgressListener {

    /**
     * 下载进度
     *
     * @param percent 进度
     */
    void onProgress(int percent);
}
