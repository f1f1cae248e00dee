/*
 * Keeps one lazily created AndroidPlayer and a prepared flag that gates every query. Until a load
 * succeeds, duration and position give -1 and isPlaying gives false; stop, release or an error
 * clear the flag again. destroy frees the player, and the next call that needs one creates a fresh
 * one.
 */
package com.android.mediacenter.localmusic;

import com.android.mediacenter.data.bean.SongBean;
import com.huawei.music.common.core.log.AppLogger;

import java.io.IOException;

import unnamed.AndroidPlayer;

/**
 * The player of BufferedOneShotPlaybackService: plays one song (a SongBean or a path) on its own
 * MediaPlayer, outside the queue.
 */
public class MusicPlayer {
    private static final String TAG = "MusicPlayer";

    private AndroidPlayer player;

    private boolean prepared;

    private String currentPath = "";

    private AndroidPlayer getPlayer() {
        if (player == null) {
            player = new AndroidPlayer("one_shot");
            // On completion, prepared stays true only if the player still reports playing, so a
            // finished song reads as not prepared.
            player.setCompletionListener(mp -> prepared = prepared && mp.isPlaying());
            player.setErrorListener((mp, what, extra) -> {
                AppLogger.error(TAG, "play error " + what);
                prepared = false;
                return true;
            });
        }
        return player;
    }

    /**
     * Opens the source (a SongBean's file or a path) and starts it.
     */
    public boolean load(Object source) {
        // Anything other than a SongBean or a String, or a null or empty path, returns false
        // without stopping what plays now.
        String path = source instanceof SongBean ? ((SongBean) source).getFilesUrl()
                : source instanceof String ? (String) source : null;
        if (path == null || path.isEmpty()) {
            return false;
        }
        // The current song stops before the new one opens, so after a failed load nothing plays
        // and currentPath still names the previous path.
        stop();
        try {
            AndroidPlayer androidPlayer = getPlayer();
            androidPlayer.reset();
            androidPlayer.setDataSource(path);
            // prepare blocks until the source is ready; an IOException or runtime exception from
            // any of these calls lands in the catch, leaving prepared false.
            androidPlayer.prepare();
            prepared = true;
            currentPath = path;
            androidPlayer.start();
            return true;
        } catch (IOException | RuntimeException e) {
            AppLogger.error(TAG, "load failed: " + e.getMessage());
            prepared = false;
            return false;
        }
    }

    public boolean isPlaying() {
        // prepared is checked first, so no player is created just to answer.
        return prepared && getPlayer().isPlaying();
    }

    public boolean isPrepared() {
        return prepared;
    }

    public String getCurrentPath() {
        return currentPath;
    }

    public long duration() {
        return prepared ? getPlayer().getDuration() : -1L;
    }

    public long position() {
        return prepared ? getPlayer().getCurrentPosition() : -1L;
    }

    public void pause() {
        if (isPlaying()) {
            getPlayer().pause();
        }
    }

    public void stop() {
        if (prepared) {
            getPlayer().stop();
        }
        prepared = false;
    }

    public void release() {
        stop();
        currentPath = "";
    }

    public void destroy() {
        release();
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
