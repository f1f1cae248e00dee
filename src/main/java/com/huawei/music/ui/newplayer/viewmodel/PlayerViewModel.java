/*
 * Turns media-controller callbacks into LiveData for the player screen. initPlayerData registers
 * this model as the listener and seeds the current song and playing state. After that, the song,
 * play-state and queue callbacks push updates, and onCleared unregisters. Because setValue is used
 * throughout, these calls are expected on the main thread.
 */
package com.huawei.music.ui.newplayer.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.android.mediacenter.data.bean.PlayInfoBean;
import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.playback.controller.IMediaController;
import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.lifecycle.livedata.LimitChangeLiveData;
import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataT;

import unnamed.PlayStateListener;

/**
 * The type Player view model.
 */
public class PlayerViewModel extends ViewModel implements PlayStateListener {

    private IMediaController mediaControl;

    private final MutableLiveData<SongBean> songLiveData = new MutableLiveData<>();

    /**
     * Receives every playing-state value that playingLiveData receives, but through
     * LimitChangeLiveData.
     */
    private final MutableLiveData<Boolean> playingLimitLiveData = new LimitChangeLiveData<>();

    private final MutableLiveData<Boolean> playingLiveData = new MutableLiveData<>();

    private SafeMutableLiveDataT<PlayInfoBean> queueLiveData = new SafeMutableLiveDataT<>();

    @Override
    protected void onCleared() {
        super.onCleared();
        // Null when initPlayerData never ran, so there is nothing to unregister.
        if (mediaControl != null) {
            mediaControl.unregisterCallback(this);
        }
    }

    @Override
    public void onPlayStateChanged(boolean flag, boolean update) {
        // Only flag is stored; update is not used.
        playingLimitLiveData.setValue(flag);
        playingLiveData.setValue(flag);
    }

    @Override
    public void onSongChanged(SongBean songBean) {
        songLiveData.setValue(songBean);
    }

    @Override
    public void onQueueChanged(PlayInfoBean playInfoBean) {
        AppLogger.info("PlayerViewModel", "onQueueChanged--");
        // queueLiveData is written only here; initPlayerData does not seed it.
        queueLiveData.setValue(playInfoBean);
    }

    /**
     * Init player data.
     * Initialize player data
     */
    public void initPlayerData() {
        mediaControl = IPlayServiceHelper.inst().getMediaControl();
        // Registering before the snapshot is read means a state change right after the read still
        // arrives as a callback.
        mediaControl.registerCallback(this);
        SongBean song = IPlayServiceHelper.inst().getMediaControl().getNowPlayingSong();
        // With no current song, songLiveData keeps its earlier value.
        if (song != null) {
            AppLogger.info("PlayerViewModel", "player init data");
            songLiveData.setValue(song);
        }
        boolean playing = IPlayServiceHelper.inst().getMediaControl().isPlaying();
        playingLimitLiveData.setValue(playing);
        playingLiveData.setValue(playing);
    }

    /**
     * Gets song live data.
     *
     * @return the song live data
     */
    public MutableLiveData<SongBean> getSongLiveData() {
        return songLiveData;
    }

    /**
     * Gets playing live data.
     *
     * @return the playing live data
     */
    public MutableLiveData<Boolean> getPlayingLiveData() {
        return playingLiveData;
    }
}
