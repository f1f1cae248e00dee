/*
 * DecodePaySongHelper that ignores every callback (song change, start, path change, error and
 * result) and reports a fixed priority.
 */
package com.huawei.music.playback.reqapi;

import com.android.mediacenter.data.bean.SongBean;

import unnamed.DecodePaySongHelper;
import unnamed.PlayerEntry;

/**
 *  回调的空实现
 */
public class NoOpPlaybackCallback implements DecodePaySongHelper {

    @Override
    public void onSongChanged(SongBean nextSong) {
        // do nothing
    }

    @Override
    public void onStart() {
        // do nothing
    }

    @Override
    public void onPathChanged(String path) {
        // do nothing
    }

    @Override
    public void onError(int errorType) {
        // do nothing
    }

    @Override
    public void onResult(String path, PlayerEntry playerEntry, boolean exist) {
        // do nothing
    }

    @Override
    public int getPriority() {
        // Always 0, whatever callbacks have arrived.
        return 0;
    }
}
