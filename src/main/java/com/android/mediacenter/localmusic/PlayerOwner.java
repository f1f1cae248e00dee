package com.android.mediacenter.localmusic;

/**
 * What owns a player while it plays a song's video (MV) url: the player, the current song and
 * where failures go.
 */
public interface PlayerOwner {
    /**
     * Told that a song could not be played.
     */
    interface PlayFailHandler {
        void reportPlayResult(String songId, int errorCode, boolean notify);
    }

    Object getLocalPlayer();

    PlayFailHandler getPlayFailHandler();

    String getCurrentSongId();

    void setCancelled(boolean cancelled);

    void stopPlayback();

    void reportError(int errorCode, boolean notify);
}
