/*
 * An eagerly created singleton that forwards a song and its play flags to two widget refreshers,
 * PridaTroUtils and PridaTroManager.
 */
package unnamed;

import com.android.mediacenter.data.bean.SongBean;
import com.huawei.music.common.core.log.AppLogger;
import pridatro.PridaTroManager;
import pridatro.PridaTroUtils;

public class UiNotifyHelper
{
    private static final UiNotifyHelper INSTANCE = new UiNotifyHelper();

    public static UiNotifyHelper getInstance()
    {
        return INSTANCE;
    }

    private UiNotifyHelper()
    {
    }

    /**
     * 桌面微件刷新
     *
     * @param item 刷新后的结果
     * @param isPlaying 播放状态.
     * @param isBuffering 是否是缓冲状态.
     */
    public void refreshWidget(SongBean item, boolean isPlaying, boolean isBuffering)
    {
        // The buffering flag passed on is true only when isPlaying and isBuffering are both true.
        // For example, false, true passes buffering as false. The log prints this combined value
        // under the label isBuffering.
        boolean isRealPlay = isPlaying && isBuffering;
        if (item != null)
        {
            AppLogger.debug(
                "UiNotifyHelper",
                "refreshWidget->" + item.getName() +
                    " isPlaying:" + isPlaying +
                    " isBuffering:" + isRealPlay +
                    " " + item.getBigPic());
        }
        // Both refreshers are called even when item is null; only the log line is skipped.
        PridaTroUtils.getInstance().refreshWidgetViewByMusicService(item, isPlaying, isRealPlay);
        PridaTroManager.getInstance().refreshBySong(item, isPlaying, isRealPlay);
    }
}
