/*
 * Process-wide singleton that implements OneShotService by forwarding each call except
 * getIsBufferedOneShotPlaying to static methods of OneShotPlayer. The only state it owns is the
 * isBufferedOneShotPlaying LiveData, which starts as false. This class never writes that value, so
 * any change comes from code that holds the object returned by the getter.
 */
package com.android.mediacenter.service;

import android.content.Context;
import android.content.ServiceConnection;

import androidx.lifecycle.MutableLiveData;

import com.android.mediacenter.core.playback.OneShotService;
import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.localmusic.OneShotPlayer;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataBoolean;

/**
 * OneShotService 实现
 */
public final class OneShotServiceImpl implements OneShotService {

    /**
     * Created eagerly when the class loads, so the constructor's init log appears once per
     * process.
     */
    private static final OneShotServiceImpl INSTANCE = new OneShotServiceImpl();

    /**
     * One shared instance, so every caller and observer of the getter sees the same value.
     */
    private final MutableLiveData<Boolean> isBufferedOneShotPlaying =
            new SafeMutableLiveDataBoolean(false);

    private OneShotServiceImpl() {
        AppLogger.info(OneShotServiceImpl.class.getSimpleName(), "init");
    }

    public static OneShotServiceImpl inst() {
        return INSTANCE;
    }

    @Override
    public boolean bindService(Context context, ServiceConnection serviceConnection) {
        // The result is whatever OneShotPlayer reports for the bind attempt.
        return OneShotPlayer.bindService(context, serviceConnection);
    }

    @Override
    public void unBindService(Context context) {
        OneShotPlayer.unbindService(context);
    }

    @Override
    public long position() {
        return OneShotPlayer.position();
    }

    @Override
    public long duration() {
        return OneShotPlayer.duration();
    }

    @Override
    public void play(SongBean songBean) {
        OneShotPlayer.play(songBean);
    }

    @Override
    public void stop() {
        OneShotPlayer.stop();
    }

    @Override
    public void pause() {
        OneShotPlayer.pause();

    }

    @Override
    public String getId() {
        return OneShotPlayer.getId();
    }

    @Override
    public MutableLiveData<Boolean> getIsBufferedOneShotPlaying() {
        return isBufferedOneShotPlaying;
    }

    @Override
    public boolean isPlaying() {
        return OneShotPlayer.isPlaying();
    }

    @Override
    public boolean isOnlinePreparing() {
        return OneShotPlayer.isOnlinePreparing();
    }
}
