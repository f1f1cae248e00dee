package com.android.mediacenter.playback.interfaces;

/**
 * The player a playback service drives: position and duration in ms (-1 when not prepared),
 * seek, and release.
 */
public interface IPlayer {
    boolean isPrepared();

    long position();

    long duration();

    long seek(long msec);

    void release();
}
