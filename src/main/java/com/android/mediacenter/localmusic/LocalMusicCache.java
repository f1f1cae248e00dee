package com.android.mediacenter.localmusic;

import com.android.mediacenter.data.bean.SongBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Songs looked up for playback, by path; cleared when the account or VIP state changes.
 */
public final class LocalMusicCache {
    private static final LocalMusicCache INSTANCE = new LocalMusicCache();

    private final Map<String, SongBean> songs = new ConcurrentHashMap<>();

    private LocalMusicCache() {
    }

    public static LocalMusicCache getInstance() {
        return INSTANCE;
    }

    public void clear() {
        songs.clear();
    }
}
