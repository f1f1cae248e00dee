package com.android.mediacenter.playback.interfaces;

import java.util.Collection;

/**
 * Read access to the play queue.
 */
public interface IQueueManager<T> {
    Collection<T> getSongs(boolean isVip);

    int getQueuePosition();

    int getQueueLength();

    int getPlayMode();
}
