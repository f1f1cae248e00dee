package com.android.mediacenter.playback.queue;

import com.android.mediacenter.data.bean.SongBean;

/**
 * 歌曲回调接口
 */
public interface SongCallback {

    /**
     * 歌曲回调
     */
    void onSongSelected(SongBean songBean);
}
