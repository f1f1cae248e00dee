package com.android.mediacenter.playback.controller;

/**
 * Told, after songs were added to play next, whether they started playing at once.
 */
public interface AddNextPlayCallback {
    void onResult(boolean isPlayNow);
}
