/*
 * A singleton that turns online url caching off: isSetOnlineUrlEnabled returns false on every
 * call, and a skipped cache is only logged with its quality.
 */
package com.android.mediacenter.localmusic;

import com.android.mediacenter.data.bean.SongBean;
import com.huawei.music.common.core.log.AppLogger;

/**
 * Online url caching for the local player: local songs need no online url.
 */
public final class LocalMusicPlayManager {
    private static final LocalMusicPlayManager INSTANCE = new LocalMusicPlayManager();

    private LocalMusicPlayManager() {
    }

    public static LocalMusicPlayManager getInstance() {
        return INSTANCE;
    }

    public boolean isSetOnlineUrlEnabled() {
        return false;
    }

    public void onCacheSkipped(SongBean song, int quality) {
        AppLogger.info("LocalMusicPlayManager", "online url cache skipped, quality " + quality);
    }
}
