/*
 * Adds playback hooks to BaseActivity: the screen registers as a play state callback with the
 * media controller in onStart and unregisters in onStop, attaches the skin service looked up by
 * route in onStart, and turns a back key press into a panel collapse broadcast while the skin is
 * attached. The playback callbacks here only log or do nothing, leaving real handling to
 * subclasses.
 */
package com.huawei.music.ui.base;

import android.content.Intent;
import android.view.KeyEvent;

import com.android.mediacenter.data.bean.PlayInfoBean;
import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.playback.controller.IMediaController;
import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.core.playback.PlaybackService;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.PlayStateListener;
import unnamed.RouterHolder;

/**
 * Base class for some public operation of activity
 */
public class MiniBaseActivity extends BaseActivity implements PlayStateListener {
    /**
     * Fetched once, when the activity object is built.
     */
    protected IMediaController mediaController = IPlayServiceHelper.inst().getMediaControl();
    private boolean skinEnabled = true;

    public boolean isActionModeActive() {
        return actionModeActive;
    }

    /**
     * Looks up the skin service by route on every call and attaches it to this activity, passing
     * whether an action mode is active.
     */
    protected void applySkin() {
        ((PlaybackService) RouterHolder.getRouter().build("/playback/service/skin").navigation())
                .attachToActivity(this, isActionModeActive());
    }

    public boolean isSkinVisible() {
        return ((PlaybackService) RouterHolder.getRouter().build("/playback/service/skin").navigation()).isAttachedTo(this);
    }

    @Override
    public void onSongChange(SongBean songBean) {
        AppLogger.info("MiniBaseActivity", "onSongChange --- ");
    }

    @Override
    public void onPlayStateChange(boolean playing, boolean needRequest) {
        AppLogger.info("MiniBaseActivity", "onPlayStateChange --- ");
    }

    @Override
    public void onPlayInfoChange(PlayInfoBean playInfoBean) {

    }

    protected boolean collapsePanelOnBack(int keyCode) {
        // While the skin is attached, Back sends a local "slideUpPanel_collapsed" broadcast and is
        // consumed; any other key or state falls through to the super class.
        if (keyCode == KeyEvent.KEYCODE_BACK && isSkinVisible()) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("slideUpPanel_collapsed"));
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return collapsePanelOnBack(keyCode) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        // Registering before the super class's onStart and unregistering after super.onStop makes
        // the callback cover the whole started period.
        mediaController.registerCallback(this);
        super.onStart();
        if (skinEnabled) {
            applySkin();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mediaController != null) {
            mediaController.unregisterCallback(this);
        }
    }
}
