package com.android.mediacenter.playback.interfaces;

/**
 * A low-level audio player (media player, ffmpeg, separation, render) that a player engine drives.
 */
public interface IAudioPlayer {
    boolean isPlaying();

    int getCurrentPosition();

    int getDuration();

    void release();
}
