package com.android.mediacenter.playback.interfaces;

/**
 * A play queue that a queue interceptor reports song changes to.
 */
public interface PlayQueue<T> extends DataListener<T> {
}
