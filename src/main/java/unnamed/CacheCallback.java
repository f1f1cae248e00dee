package unnamed;

import java.io.IOException;

/**
 * What a download task tells the player it feeds: sizes, progress, the cached file's path, errors
 * and when enough is buffered to start; it asks the player for the data source and position.
 */
public interface CacheCallback {
    void onTaskFinished(boolean isPreFile, boolean downloadComplete, boolean isForce, boolean keepPlaying);

    void onTotalLength(int totalLength);

    void onProgress(float percent);

    void onError(int errCode, int keyCode, boolean isOnlineSource, int quality, boolean isPlayByQualityChange);

    void onPlayableLength(int playableLength, boolean isPreFile);

    void onFilePathReady(String filePath, boolean isPreFile);

    Object getDataSource(String path) throws IOException;

    long getDuration();

    long getPosition();

    boolean startPlay(boolean isPreFile, boolean isRetryAllowed, boolean skipRetry, boolean isReOpen);
}
