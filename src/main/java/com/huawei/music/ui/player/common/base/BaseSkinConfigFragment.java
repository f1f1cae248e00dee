/*
 * Fragment base that subscribes itself to the media controller's play-state callbacks while
 * started and unsubscribes when stopped. The controller is fetched once in the constructor.
 * onStart registers and onStop unregisters, both gated by shouldSkipCallbacks so a subclass can
 * opt out. The three callback methods are empty here, so subclasses override only the events they
 * need.
 */
package com.huawei.music.ui.player.common.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.mediacenter.data.bean.PlayInfoBean;
import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.playback.controller.IMediaController;
import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;

import unnamed.PlayStateListener;

/**
 * 自定义背景的基类
 */
public class BaseSkinConfigFragment extends Fragment implements PlayStateListener {
    protected IMediaController mediaController;

    public BaseSkinConfigFragment() {
        // Fetched during construction, so the play service helper must already be usable when the
        // fragment is instantiated.
        mediaController = IPlayServiceHelper.inst().getMediaControl();
    }

    /**
     * 是否跳过播放回调的注册
     *
     * @return true时不注册回调
     */
    protected boolean shouldSkipCallbacks() {
        // The answer should not change between onStart and onStop, otherwise a registration could
        // be left without its matching unregistration.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        if (!shouldSkipCallbacks()) {
            mediaController.registerCallback(this);
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        if (!shouldSkipCallbacks()) {
            mediaController.unregisterCallback(this);
        }
        super.onStop();
    }

    @Override
    public void onPlayStateChanged(boolean playing, boolean preparing) {
    }

    @Override
    public void onSongChanged(SongBean song) {
    }

    @Override
    public void onPlayInfoChanged(PlayInfoBean playInfo) {
    }
}
