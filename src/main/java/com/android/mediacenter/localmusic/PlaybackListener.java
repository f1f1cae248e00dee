package com.android.mediacenter.localmusic;

import com.android.mediacenter.data.bean.SongBean;
import com.huawei.music.playback.IMediaSessionController;

/**
 * 播放监听器
 */
public interface PlaybackListener {
    /**
     * 播放监听器
     *
     * @param controller        controller
     * @param songBean          songBean
     * @param sharedPreferences String
     */
    void onPlayRequested(
        IMediaSessionController controller, SongBean songBean, String sharedPreferences);
}
