package com.android.mediacenter.playback.interfaces;

/**
 * Told of the songs of a queue as they change.
 */
public interface DataListener<T> {
}
