package unnamed;

import com.android.mediacenter.data.bean.ItemBean;

public interface CatalogItem
{
    /**
     * 获取歌曲音频ID
     *
     * @return String 歌曲音频ID
     */
    String getContentId();

    /**
     * 获取栏目Id
     *
     * @return String 栏目Id
     */
    String getCatalogId();

    /**
     * 获取栏目类型
     *
     * @return String 栏目类型
     */
    String getCatalogType();

    /**
     * 获取当前媒体内容是否来自在线栏目
     *
     * @return 是否来自在线栏目
     */
    boolean isOnlineCatalog();

    /**
     * 获取当前媒体播放进度
     *
     * @return 是否播放完成
     */
    boolean isCompleted();

    /**
     * 获取当前媒体对应的歌曲
     *
     * @return ItemBean
     */
    ItemBean getItem();

    /**
     * UI体显示正在播放的状态
     */
    void showPlaying();

    /**
     * UI体显示暂停的状态
     */
    void showPaused();

    /**
     * UI体显示停止的状态
     */
    void showStopped();

    /**
     * UI体显示缓冲的状态
     */
    void showBuffering();

    /**
     * 获取否仅是单曲播放
     *
     * @return boolean 是否仅是单曲播放，YES 歌曲播放，NO 栏目播放
     */
    boolean isSongOnly();
}
