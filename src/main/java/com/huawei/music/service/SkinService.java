/*
 * Installs and inspects a slide-up mini player inside an activity's fragment container
 * R.id.miniplayer, and hands out shared playback LiveData. Each activity method first resolves the
 * activity's support FragmentManager and does nothing, or answers false, when the activity is not
 * a FragmentActivity. attachToActivity switches the container to a SlideMiniPlayerFragment and
 * then brings that fragment in line with the MiniBarSwitch singleton's selector. isAttachedTo and
 * isPlayingOn only read the fragment's panel state. getPlayStatus and getPlayMode return LiveData
 * objects held by the PlayerStateHolder singleton, so every caller observes the same objects.
 */
package com.huawei.music.service;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.core.playback.PlaybackService;
import com.huawei.music.playback.R;
import com.huawei.music.slidinguppanel.SlidingUpPanelLayout;
import com.huawei.music.ui.player.PlayerStateHolder;
import com.huawei.music.ui.player.mini.MiniBarSwitch;
import com.huawei.music.ui.player.mini.SlideMiniPlayerFragment;

import java.util.Objects;

import unnamed.FragmentUtils;

/**
 * Playback service that exposes the mini player state of an activity.
 */
public class SkinService implements PlaybackService {

    private static final String TAG = "SkinService";

    @Override
    public void init(Context context) {
    }

    @Override
    public void attachToActivity(Activity target, boolean embed) {
        // A plain Activity has no support FragmentManager, so attaching is skipped without any log
        // line.
        FragmentManager manager = findFragmentManager(target);
        if (manager == null) {
            return;
        }
        AppLogger.info(TAG, "initMini:  " + MiniBarSwitch.getInstance().getSelector());
        Fragment fragment =
                FragmentUtils.switchFragmentByName(
                        manager,
                        R.id.miniplayer,
                        SlideMiniPlayerFragment.class.getName());
        // Only a SlideMiniPlayerFragment exposes the mini selector and showAudioMini, so any other
        // result ends the attach here.
        if (!(fragment instanceof SlideMiniPlayerFragment)) {
            return;
        }
        SlideMiniPlayerFragment player = (SlideMiniPlayerFragment) fragment;
        AppLogger.info(TAG, "initMini current:  " + player.getMiniSelector());
        boolean isCurrentAudioSelect =
                Objects.equals(MiniBarSwitch.MiniSelector.AUDIO,
                        MiniBarSwitch.getInstance().getSelector());
        // showAudioMini is called only when the switch selects AUDIO and the fragment's
        // getMiniSelector() value is not already AUDIO.
        if (isCurrentAudioSelect
                && !Objects.equals(MiniBarSwitch.MiniSelector.AUDIO, player.getMiniSelector())) {
            player.showAudioMini();
        }
    }

    @Override
    public boolean isAttachedTo(Activity target) {
        FragmentManager manager = findFragmentManager(target);
        if (manager == null) {
            return false;
        }
        Fragment fragment = manager.findFragmentById(R.id.miniplayer);
        // Only EXPANDED gives true, so a COLLAPSED or HIDDEN panel, or no fragment in the
        // container, gives false.
        return fragment instanceof SlideMiniPlayerFragment
                && ((SlideMiniPlayerFragment) fragment).getPanelState()
                == SlidingUpPanelLayout.PanelState.EXPANDED;
    }

    @Override
    public boolean isPlayingOn(Activity target) {
        FragmentManager manager = findFragmentManager(target);
        if (manager == null) {
            return false;
        }
        Fragment fragment = manager.findFragmentById(R.id.miniplayer);
        boolean hasMini = false;
        // Any state other than HIDDEN counts as showing, so a COLLAPSED panel gives true; with no
        // matching fragment the result stays false and nothing is logged.
        if (fragment instanceof SlideMiniPlayerFragment) {
            hasMini = ((SlideMiniPlayerFragment) fragment).getPanelState()
                    != SlidingUpPanelLayout.PanelState.HIDDEN;
            AppLogger.info(TAG, "skinService hasMini = " + hasMini);
        }
        return hasMini;
    }

    @Override
    public MutableLiveData<Integer> getPlayStatus() {
        // Returns the holder's LiveData object itself, so observers of this value see updates made
        // through the holder.
        return PlayerStateHolder.getInstance().getFirstValue();
    }

    @Override
    public MutableLiveData<Integer> getPlayMode() {
        return PlayerStateHolder.getInstance().getSecondValue();
    }

    /**
     * Returns null for any activity that is not a FragmentActivity, and each caller treats null as
     * no mini player present.
     */
    private FragmentManager findFragmentManager(Activity target) {
        if (target instanceof FragmentActivity) {
            return ((FragmentActivity) target).getSupportFragmentManager();
        }
        return null;
    }
}
