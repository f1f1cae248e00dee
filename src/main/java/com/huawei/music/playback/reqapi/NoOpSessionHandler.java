/*
 * VehicleLyricControl that ignores its media session controller argument and every command. It
 * answers every query with false or null, so lyrics never report as showing, visible or loading.
 */
package com.huawei.music.playback.reqapi;

import com.android.mediacenter.data.bean.SongBean;
import com.huawei.music.playback.IMediaSessionController;

import unnamed.VehicleLyricControl;

/** 空实现 */
public class NoOpSessionHandler implements VehicleLyricControl {
    /**
     * 构造方法
     *
     * @param iMediaControl 媒体会话控制器，未使用
     */
    public NoOpSessionHandler(IMediaSessionController iMediaControl) {
    }

    @Override
    public void setLyricVisible(boolean visible) {
        // do nothing
    }

    @Override
    public boolean isLyricShowing() {
        return false;
    }

    @Override
    public boolean isLyricVisible() {
        return false;
    }

    @Override
    public boolean isLyricLoading() {
        return false;
    }

    @Override
    public void setLyricEnabled(boolean enabledControl) {
        // do nothing
    }

    @Override
    public void onSongChanged(SongBean songBean) {
        // do nothing
    }

    @Override
    public SongBean getCurrentSong() {
        // No song is ever tracked, because onSongChanged discards its argument, so this stays
        // null.
        return null;
    }

    @Override
    public void refreshLyric() {
        // do nothing
    }

    @Override
    public void release() {
        // do nothing
    }
}
