package com.huawei.music.playback.reqapi;

import unnamed.RunPlaylistManager;

/**
 * Running play lists are not offered by the local player: no step frequency.
 */
public class RunPlaylistManagerImpl implements RunPlaylistManager {
    @Override
    public int getMusicStepFrequency() {
        return 0;
    }
}
