/*
 * Carries one flag, play_queue, read from the bundle with false as default and written back under
 * the same key by handleBundle.
 */
package com.huawei.music.ui.player.main.palymode;

import android.os.Bundle;

import com.huawei.music.common.core.utils.BundleUtils;

import unnamed.BundleConsumer;

/**
 * play mode param
 *
 */
public class PlayModeParam implements BundleConsumer {
    private final boolean playQueue;

    PlayModeParam(Bundle bundle) {
        playQueue = BundleUtils.getBoolean(bundle, "play_queue", false);
    }

    @Override
    public void handleBundle(Bundle bundle) {
        BundleUtils.putBoolean(bundle, "play_queue", playQueue);
    }

    public boolean isPlayQueue() {
        return playQueue;
    }
}
