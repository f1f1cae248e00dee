/*
 * Holds one process-wide PlayInfoBean and restores it when the class is first initialized. The
 * constructor parses the play-info JSON saved in shared preferences. When that yields a bean, it
 * replaces the bean's songs with the list read from the media controller's play-history file.
 * setPlayInfo swaps the held bean afterwards.
 */
package com.huawei.music.ui.dialog;

import com.android.mediacenter.data.bean.PlayInfoBean;
import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.GsonUtils;
import com.huawei.music.common.core.utils.StringUtils;

import java.lang.reflect.Type;
import java.util.List;

import unnamed.SharedPrefs;

/**
 * queue数据
 *
 */
public class PlaylistHelper {
    /**
     * Created eagerly during class initialization, so the constructor's preference and file reads
     * run on whichever thread first touches this class.
     */
    private static final PlaylistHelper instance = new PlaylistHelper();
    private PlayInfoBean playInfo = new PlayInfoBean();

    private PlaylistHelper() {
        String playInfoJson = SharedPrefs.getString("sp_music_utils_name", "playInfoBean");
        // The anonymous subclass carries the full List<SongBean> type for the history reader,
        // which a plain class literal cannot express.
        Type type = (new GsonUtils.GsonTypeHolder<List<SongBean>>() {
        }).getType();
        if (!StringUtils.isEmptyChars(playInfoJson) && type != null) {
            try {
                playInfo = GsonUtils.fromJson(playInfoJson, PlayInfoBean.class);
                if (playInfo != null) {
                    List<SongBean> songs = (List<SongBean>) IPlayServiceHelper.inst().getMediaControl()
                            .getPlayHistoryFile().read(type);
                    // An empty history list keeps the songs that came with the JSON.
                    if (!ArrayUtils.isEmpty(songs)) {
                        playInfo.setSongs(songs);
                    }
                }
            } catch (NoClassDefFoundError error) {
                AppLogger.error("PlaylistHelper", "NoClassDefFoundError ...");
            }

        }
    }

    public static PlaylistHelper getInstance() {
        return instance;
    }


    public void setPlayInfo(PlayInfoBean playInfo) {
        this.playInfo = playInfo;
    }
}
