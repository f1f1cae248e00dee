package com.huawei.music.ui.player.main.base;

import androidx.fragment.app.Fragment;

import com.huawei.music.slidinguppanel.SlidingUpPanelLayout;

/**
 * Player page that MediaPlayFragment hosts (PlaybackManager.createFragment()): told of the panel's
 * state and of being shown.
 */
public abstract class PlayBaseFragment extends Fragment {
    public void onPanelStateChanged(SlidingUpPanelLayout.PanelState state) {
    }

    public void onPlayerShown() {
    }

    /**
     * Whether the panel may be slid while this player shows.
     */
    public boolean isSlideEnabled() {
        return isAdded();
    }
}
