package com.android.mediacenter.localmusic;

import com.android.mediacenter.data.bean.SongBean;
import com.huawei.music.common.core.log.AppLogger;

/**
 * Preparing the next song's player ahead of time (gapless start). The local player does not
 * prepare ahead: requests are only noted.
 */
public final class PreparePlayerManager {
    private static final PreparePlayerManager INSTANCE = new PreparePlayerManager();

    private PreparePlayerManager() {
    }

    public static PreparePlayerManager getInstance() {
        return INSTANCE;
    }

    public boolean isPrepareEnabled() {
        return false;
    }

    public boolean isPreparePending() {
        return false;
    }

    public void startPreparePlayer(SongBean song, int quality) {
        AppLogger.info("PreparePlayerManager", "prepare ahead not used, quality " + quality);
    }

    public void preparePlayer(SongBean song, int quality) {
        startPreparePlayer(song, quality);
    }
}
