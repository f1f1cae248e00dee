package com.android.mediacenter.playback.interfaces;

/**
 * A playback service: play, pause, stop and where the playing song is (ms).
 */
public interface IPlaybackService {
    void play();

    void pause();

    void stop();

    boolean isPlaying();

    long position();

    long duration();

    long seek(long msec);
}
