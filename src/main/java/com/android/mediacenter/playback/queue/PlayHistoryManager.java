/*
 * Keeps the recently played songs as one JSON list in a lazily created CacheFile that all
 * instances share. getHistory reads and decodes the list, addHistory rebuilds it with the new song
 * first and writes it back whole, and clearHistory empties the file.
 */
package com.android.mediacenter.playback.queue;

import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.playback.interfaces.CacheStorage;
import com.google.gson.reflect.TypeToken;
import com.huawei.music.common.core.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The songs played lately, newest first, kept in an encrypted cache file.
 */
public final class PlayHistoryManager {
    private static final int MAX_SIZE = 100;

    private static CacheFile<List<SongBean>> historyFile;

    public PlayHistoryManager() {
    }

    public void clearHistory() {
        getFile().clear();
    }

    public static CacheStorage<List<SongBean>> getPlayHistoryFile() {
        return getFile();
    }

    private static synchronized CacheFile<List<SongBean>> getFile() {
        if (historyFile == null) {
            historyFile = new CacheFile<>("playHistory", PlayCacheFileConstant.CacheFileType.PLAY_HISTORY);
        }
        return historyFile;
    }

    public static synchronized List<SongBean> getHistory() {
        List<SongBean> list = getPlayHistoryFile().read(new TypeToken<List<SongBean>>() {
        }.getType());
        // When read returns null, an empty list is returned, so callers need no null check.
        return list != null ? list : new ArrayList<>();
    }

    /**
     * Puts the song at the head of the history, dropping an older entry of it.
     */
    public static synchronized void addHistory(SongBean song) {
        if (song == null) {
            return;
        }
        List<SongBean> list = getHistory();
        List<SongBean> kept = new ArrayList<>();
        kept.add(song);
        for (SongBean item : list) {
            // Older entries of the same song (same id or file) are dropped, and the list stops at
            // MAX_SIZE. With 100 stored and a new song added, the new song plus the first 99
            // others are kept, so the oldest falls off.
            if (!QueueManager.isSameSong(item, song) && kept.size() < MAX_SIZE) {
                kept.add(item);
            }
        }
        getFile().writeJson(GsonUtils.toJson(kept));
    }

    public static boolean isCurrPlayListHistoryEmpty() {
        return getHistory().isEmpty();
    }
}
