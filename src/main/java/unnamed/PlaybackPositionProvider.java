package unnamed;

/**
 * 该接口提供当前播放位置
 */
public interface PlaybackPositionProvider {

    /**
     * 获取当前播放位置
     *
     * @return 播放位置
     */
    long getPosition();
}
