package com.android.mediacenter.localmusic;

import com.android.mediacenter.data.bean.SongBean;

import unnamed.SongCallback;

/**
 * Access to the running local playback service.
 */
public final class LocalMusicHelper {
    private LocalMusicHelper() {
    }

    /**
     * The playback service's controller, or null when the service is not running.
     */
    public static SongCallback<SongBean> getPlayService() {
        return PlaybackController.getInstance();
    }
}
