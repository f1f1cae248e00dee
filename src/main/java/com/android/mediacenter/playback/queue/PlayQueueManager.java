/*
 * Specializes QueueManager for SongBean as one shared instance whose queue survives restarts. init
 * restores the songs, position and play mode from QueueStorage before marking the queue ready.
 * Every queue-changed notice, play-mode change and clean() writes them back. It also adds lookups
 * by numeric id, queue slices, local and online checks, in-place song replacement, error ids and
 * app-local broadcasts.
 */
package com.android.mediacenter.playback.queue;

import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.playback.interfaces.IQueueManager;
import com.huawei.music.common.core.log.AppLogger;
import com.google.gson.reflect.TypeToken;
import com.huawei.music.common.core.utils.GsonUtils;
import com.huawei.music.common.core.utils.NumberUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.system.broadcast.SafeBroadcastSender;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.AppContextHolder;

/**
 * The queue of the playback service: the local song queue, kept across restarts by QueueStorage.
 */
public final class PlayQueueManager extends QueueManager<SongBean> implements IQueueManager<SongBean> {
    private static final String TAG = "PlayQueueManager";

    private static final PlayQueueManager INSTANCE = new PlayQueueManager();

    private final QueueStorage storage = new QueueStorage();

    /**
     * The ids recorded by addErrorId; as a set, an id added twice is kept once, and getErrorIds
     * returns them in no fixed order.
     */
    private final Set<Long> errorIds = new HashSet<>();

    private boolean positive = true;

    private boolean needPullUpDown;

    private boolean pitchLock;

    private String startPosition;

    private PlayQueueManager() {
    }

    public static PlayQueueManager getInstance() {
        return INSTANCE;
    }

    @Override
    protected SongBean createEmptyItem() {
        return new SongBean();
    }

    @Override
    public void init() {
        List<SongBean> saved = storage.loadSongs(new TypeToken<List<SongBean>>() {
        }.getType());
        QueueStorage.QueueState state = storage.loadState();
        synchronized (this) {
            // Saved songs are restored only into an empty queue, so a queue set before init is
            // kept. The saved position is clamped into range: position 7 with 5 songs gives 4.
            if (songs.isEmpty() && !saved.isEmpty()) {
                songs.addAll(saved);
                position = Math.max(0, Math.min(state.position, songs.size() - 1));
            }
            // The play mode is restored even when the songs are not.
            playMode = state.playMode;
        }
        AppLogger.info(TAG, "init, restored " + saved.size() + " songs");
        // super.init() runs last, so the queue is marked ready only after the restore.
        super.init();
    }

    /**
     * Saves the queue, its position and play mode.
     */
    @Override
    public void clean() {
        save();
    }

    public synchronized void save() {
        // A snapshot is passed rather than the live list, which other methods keep editing under
        // this lock.
        storage.saveSongs(new ArrayList<>(songs));
        storage.saveState(position, playMode);
    }

    @Override
    protected void notifyQueueChanged() {
        // Saving comes before the callback, so the stored queue is already current when listeners
        // run.
        save();
        super.notifyQueueChanged();
    }

    @Override
    public synchronized boolean setPlayMode(int mode) {
        boolean changed = super.setPlayMode(mode);
        // Only a real change is saved, and only the state; the song list is not rewritten.
        if (changed) {
            storage.saveState(position, playMode);
        }
        return changed;
    }

    /**
     * Whether the queue is loaded (false while it is being loaded anew).
     */
    public void setLoadState(boolean loaded) {
        this.ready = loaded;
    }

    /**
     * Sends a playback state broadcast (metachanged, queuechanged) inside the app.
     */
    public void notifyChange(String action) {
        SafeBroadcastSender.newBuilder(action).buildLocalWithContext(AppContextHolder.getContext()).send();
    }

    public void changeSortList() {
        notifyQueueChanged();
    }

    public long getAlbumId() {
        // Falls back to -1 when the id does not parse as a long. With no current song, the empty
        // item is read instead of null.
        return NumberUtils.parseLong(getCurrentInfo().getAlbumID(), -1L);
    }

    public long getArtistId() {
        return NumberUtils.parseLong(getCurrentInfo().getSingerId(), -1L);
    }

    public void addErrorId(long id) {
        errorIds.add(id);
    }

    public long[] getErrorIds() {
        long[] ids = new long[errorIds.size()];
        int i = 0;
        for (Long id : errorIds) {
            ids[i++] = id;
        }
        return ids;
    }

    public synchronized SongBean[] getMusicInfos(int startPos, int endPos) {
        // Indexes are clamped to the queue and endPos is exclusive: startPos -2 and endPos 10 on 5
        // songs return songs 0 to 4. An empty or inverted range gives an empty array.
        int from = Math.max(0, startPos);
        int to = Math.min(songs.size(), endPos);
        if (from >= to) {
            return new SongBean[0];
        }
        return songs.subList(from, to).toArray(new SongBean[0]);
    }

    public synchronized long[] getQueue() {
        long[] ids = new long[songs.size()];
        for (int i = 0; i < ids.length; i++) {
            // An id that does not parse becomes -1, so the array keeps one slot for each queued
            // song.
            ids[i] = NumberUtils.parseLong(songs.get(i).getId(), -1L);
        }
        return ids;
    }

    public synchronized SongBean getSongBeanFromId(long songId) {
        for (SongBean song : songs) {
            if (NumberUtils.parseLong(song.getId(), -1L) == songId) {
                return song;
            }
        }
        return null;
    }

    public synchronized boolean isContainsOnlineSong() {
        for (SongBean song : songs) {
            if (!song.isLocalSong()) {
                return true;
            }
        }
        return false;
    }

    public synchronized boolean isAllSongsOnline() {
        for (SongBean song : songs) {
            if (song.isLocalSong()) {
                return false;
            }
        }
        // An empty queue does not count as all online.
        return !songs.isEmpty();
    }

    /**
     * Replaces queued songs by new versions: the map goes from old song to new song.
     */
    public synchronized void replacePlayingBeans(Map config) {
        if (config == null) {
            return;
        }
        // Entries whose key and value are not both SongBean are skipped. Every queued match of a
        // key is replaced, not just the first. Unlike updateSongInfos, nothing is saved or
        // notified.
        for (Object entry : config.entrySet()) {
            Map.Entry e = (Map.Entry) entry;
            if (!(e.getKey() instanceof SongBean) || !(e.getValue() instanceof SongBean)) {
                continue;
            }
            for (int i = 0; i < songs.size(); i++) {
                if (isSameSong(songs.get(i), (SongBean) e.getKey())) {
                    songs.set(i, (SongBean) e.getValue());
                }
            }
        }
    }

    /**
     * Puts newer copies of queued songs (same id or file) in their place.
     */
    public void updateSongInfos(Collection<SongBean> infos) {
        if (infos == null) {
            return;
        }
        // The songs are replaced under the lock. notifyQueueChanged, which saves and calls back,
        // runs after the lock is released, and it runs even when no song matched.
        synchronized (this) {
            for (SongBean info : infos) {
                for (int i = 0; i < songs.size(); i++) {
                    if (isSameSong(songs.get(i), info)) {
                        songs.set(i, info);
                    }
                }
            }
        }
        notifyQueueChanged();
    }

    public boolean isPositive() {
        return positive;
    }

    public void setPositive(boolean positive) {
        this.positive = positive;
    }

    public void setStartPosition(String path) {
        this.startPosition = path;
        // The path is stored even when empty. Only a non-empty path moves the position, to the
        // first song whose file URL matches; when none matches, the position stays.
        if (StringUtils.isEmptyChars(path)) {
            return;
        }
        synchronized (this) {
            for (int i = 0; i < songs.size(); i++) {
                if (StringUtils.equalsSafe(path, songs.get(i).getFilesUrl())) {
                    position = i;
                    return;
                }
            }
        }
    }

    public String getStartPosition() {
        return startPosition;
    }

    public void setNeedPullUpDown(boolean needPullUpDown) {
        this.needPullUpDown = needPullUpDown;
    }

    public boolean isNeedPullUpDown() {
        return needPullUpDown;
    }

    public void setPitchLock(boolean pitchLock) {
        this.pitchLock = pitchLock;
    }
}
