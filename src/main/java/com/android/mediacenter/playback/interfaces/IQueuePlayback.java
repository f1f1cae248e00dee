/*
 * Adds queue control to the basic play controls: the play mode, the current song of type D, the
 * play list's identity, and the queue length and position.
 */
package com.android.mediacenter.playback.interfaces;

/**
 * A playback service that plays from a queue.
 */
public interface IQueuePlayback<D> extends IPlaybackService {
    boolean setPlayMode(int playMode);

    int getPlayMode();

    void stopOnNoSongs(boolean notify);

    D getCurrentInfo();

    long getCurrentPlaylistId();

    String getPlaylistOnlineId();

    String getPlaylistOnlineType();

    int getQueueLength();

    int getQueuePosition();
}
