package com.android.mediacenter.playback.queue;

import com.android.mediacenter.data.bean.SongBean;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.StringUtils;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.List;

import unnamed.NonRepeatingRandom;

/**
 * The play queue: the songs, the current position and the play mode (0 order, 1 shuffle,
 * 2 repeat all, 3 repeat one, 4 heart-beat, which moves like repeat all). Moves report whether
 * the current song changed; the callback hears of queue edits and of a current song that has to
 * change because of an edit.
 *
 * @param <D> song type
 */
public abstract class QueueManager<D extends SongBean> {
    private static final String TAG = "QueueManager";

    /**
     * Told of queue changes.
     */
    public interface Callback {
        void onQueueChanged();

        void onChangeSong(boolean autoPlay, boolean findNextIfFailed);
    }

    protected final List<D> songs = new ArrayList<>();

    protected int position = -1;

    protected int playMode;

    protected Callback callback;

    protected long playlistId = -1L;

    protected String playlistTitle;

    protected String playlistSubtitle;

    protected String playlistOnlineId;

    protected String playlistOnlineType;

    protected boolean ignoreOffline;

    protected boolean ready;

    /**
     * Positions played before in shuffle mode, so previous goes back the same way.
     */
    private final Deque<Integer> shuffleHistory = new ArrayDeque<>();

    private final NonRepeatingRandom random = new NonRepeatingRandom();

    private int shuffleNext = -1;

    /**
     * A placeholder for "no current song", so callers can read its fields without a null check.
     */
    protected abstract D createEmptyItem();

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Restores the saved queue.
     */
    public void init() {
        ready = true;
    }

    public void clean() {
    }

    public synchronized boolean setPlayMode(int mode) {
        if (playMode == mode) {
            return false;
        }
        playMode = mode;
        shuffleHistory.clear();
        shuffleNext = -1;
        return true;
    }

    public synchronized int getPlayMode() {
        return playMode;
    }

    /**
     * Moves to the song after the current one. With autoPlay (the song ended by itself), repeat one
     * stays on the same song and order mode stops after the last song; a user move wraps around.
     */
    public synchronized boolean moveNext(boolean autoPlay, boolean userForce) {
        int size = songs.size();
        if (size == 0) {
            return false;
        }
        if (autoPlay && !userForce && playMode == 3) {
            return true;
        }
        int next = nextPosition(!autoPlay || userForce);
        if (next < 0) {
            return false;
        }
        if (playMode == 1 && position >= 0) {
            shuffleHistory.push(position);
        }
        shuffleNext = -1;
        position = next;
        return true;
    }

    /**
     * Moves to the song before the current one: back through the shuffle history in shuffle mode,
     * else to the previous position, wrapping to the last song.
     */
    public synchronized boolean movePrev(boolean userForce) {
        int prev = prevPosition();
        if (prev < 0) {
            return false;
        }
        if (playMode == 1 && !shuffleHistory.isEmpty()) {
            shuffleHistory.pop();
        }
        shuffleNext = -1;
        position = prev;
        return true;
    }

    public synchronized boolean moveTo(int pos) {
        if (pos < 0 || pos >= songs.size() || pos == position) {
            return false;
        }
        if (playMode == 1 && position >= 0) {
            shuffleHistory.push(position);
        }
        shuffleNext = -1;
        position = pos;
        return true;
    }

    private int nextPosition(boolean wrap) {
        int size = songs.size();
        if (size == 0) {
            return -1;
        }
        if (playMode == 1) {
            if (shuffleNext < 0 || shuffleNext >= size) {
                shuffleNext = size == 1 ? 0 : random.nextDifferentInt(size);
                if (shuffleNext == position && size > 1) {
                    shuffleNext = (position + 1) % size;
                }
            }
            return shuffleNext;
        }
        int next = position + 1;
        if (next < size) {
            return next;
        }
        // order mode stops at the end unless the user asks to move on
        return playMode == 0 && !wrap ? -1 : 0;
    }

    private int prevPosition() {
        int size = songs.size();
        if (size == 0) {
            return -1;
        }
        if (playMode == 1 && !shuffleHistory.isEmpty()) {
            int prev = shuffleHistory.peek();
            return prev < size ? prev : 0;
        }
        return position > 0 ? position - 1 : size - 1;
    }

    public synchronized D peekNextSong() {
        if (playMode == 3) {
            return getPlayingSong();
        }
        int next = nextPosition(true);
        return next >= 0 ? songs.get(next) : null;
    }

    public synchronized D peekPrevSong() {
        int prev = prevPosition();
        return prev >= 0 ? songs.get(prev) : null;
    }

    /**
     * The current song, or null when the queue is empty.
     */
    public synchronized D getPlayingSong() {
        return position >= 0 && position < songs.size() ? songs.get(position) : null;
    }

    /**
     * The current song, or an empty item when there is none.
     */
    public synchronized D getCurrentInfo() {
        D song = getPlayingSong();
        return song != null ? song : createEmptyItem();
    }

    public synchronized boolean isInvalid() {
        return getPlayingSong() == null;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isBlockCheckDisabled() {
        return true;
    }

    public synchronized int getQueueLength() {
        return songs.size();
    }

    public synchronized int getCount() {
        return songs.size();
    }

    public synchronized int getQueuePosition() {
        return position;
    }

    public synchronized void setPlaylistIndex(int index) {
        if (index >= 0 && index < songs.size()) {
            position = index;
        }
    }

    /**
     * Replaces the queue and its description; index is the song to play.
     */
    public void setPlaylist(Collection<D> newSongs, int index, long id, String title, String subtitle,
            String onlineType, String onlineId) {
        synchronized (this) {
            songs.clear();
            if (newSongs != null) {
                songs.addAll(newSongs);
            }
            position = songs.isEmpty() ? -1 : Math.max(0, Math.min(index, songs.size() - 1));
            playlistId = id;
            playlistTitle = title;
            playlistSubtitle = subtitle;
            playlistOnlineType = onlineType;
            playlistOnlineId = onlineId;
            shuffleHistory.clear();
            shuffleNext = -1;
        }
        AppLogger.info(TAG, "setPlaylist size: " + songs.size() + ", pos: " + position);
        notifyQueueChanged();
    }

    /**
     * Adds songs at the end, or (isTail false) right after the current song to play next.
     */
    public void addSongs(List<D> added, boolean isTail) {
        if (added == null || added.isEmpty()) {
            return;
        }
        synchronized (this) {
            D current = getPlayingSong();
            // the songs played before, so the shuffle history can point at them again after the edit
            List<D> played = new ArrayList<>();
            for (int index : shuffleHistory) {
                played.add(index < songs.size() ? songs.get(index) : null);
            }
            List<D> toAdd = new ArrayList<>(added);
            toAdd.removeIf(song -> isSameSong(song, current));
            songs.removeIf(song -> containsSong(toAdd, song));
            position = songs.indexOf(current);
            if (isTail || position < 0) {
                songs.addAll(toAdd);
            } else {
                songs.addAll(position + 1, toAdd);
            }
            if (position < 0) {
                position = 0;
            }
            shuffleHistory.clear();
            for (D song : played) {
                for (int i = 0; song != null && i < songs.size(); i++) {
                    if (isSameSong(songs.get(i), song)) {
                        shuffleHistory.addLast(i);
                        break;
                    }
                }
            }
            shuffleNext = -1;
        }
        notifyQueueChanged();
    }

    /**
     * Removes songs; when the current song goes, the song now at its place becomes current.
     */
    public void removeSongs(Collection<D> removed, boolean autoCreateLocalPlaylist) {
        if (removed == null || removed.isEmpty()) {
            return;
        }
        boolean currentRemoved;
        synchronized (this) {
            D current = getPlayingSong();
            int oldPos = position;
            int before = 0;
            currentRemoved = false;
            List<D> kept = new ArrayList<>();
            for (int i = 0; i < songs.size(); i++) {
                D song = songs.get(i);
                if (containsSong(removed, song)) {
                    before += i < oldPos ? 1 : 0;
                    currentRemoved |= i == oldPos;
                } else {
                    kept.add(song);
                }
            }
            songs.clear();
            songs.addAll(kept);
            if (songs.isEmpty()) {
                position = -1;
            } else if (currentRemoved) {
                position = Math.min(oldPos - before, songs.size() - 1);
            } else {
                position = songs.indexOf(current);
            }
            shuffleHistory.clear();
            shuffleNext = -1;
        }
        notifyQueueChanged();
        if (currentRemoved && callback != null) {
            callback.onChangeSong(false, true);
        }
    }

    public synchronized Collection<D> getSongs(boolean isVip) {
        return new ArrayList<>(songs);
    }

    public long getCurrentPlaylistId() {
        return playlistId;
    }

    public String getPlaylistOnlineId() {
        return playlistOnlineId;
    }

    public String getPlaylistOnlineType() {
        return playlistOnlineType;
    }

    public void setOnlinePlaylistType(String type) {
        playlistOnlineType = type;
    }

    public String getPlaylistTitle() {
        return playlistTitle;
    }

    public String getPlaylistSubtitle() {
        return playlistSubtitle;
    }

    public void setIgnoreOffline(boolean ignore) {
        ignoreOffline = ignore;
    }

    public synchronized void updateCoverUrl(String coverUrl) {
        D song = getPlayingSong();
        if (song != null && !StringUtils.isEmptyChars(coverUrl)) {
            song.setBigPic(coverUrl);
        }
    }

    public synchronized void updateCoverName(String coverName) {
        D song = getPlayingSong();
        if (song != null) {
            song.setAlbum(coverName);
        }
    }

    /**
     * Songs are the same when they are one object, or have the same non-empty id or file.
     */
    protected static boolean isSameSong(SongBean a, SongBean b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        return (!StringUtils.isEmptyChars(a.getId()) && StringUtils.equalsSafe(a.getId(), b.getId()))
                || (!StringUtils.isEmptyChars(a.getFilesUrl()) && StringUtils.equalsSafe(a.getFilesUrl(), b.getFilesUrl()));
    }

    private static <D extends SongBean> boolean containsSong(Collection<D> list, D song) {
        for (D item : list) {
            if (isSameSong(item, song)) {
                return true;
            }
        }
        return false;
    }

    protected void notifyQueueChanged() {
        if (callback != null) {
            callback.onQueueChanged();
        }
    }
}
