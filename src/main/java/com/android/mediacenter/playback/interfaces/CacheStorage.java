package com.android.mediacenter.playback.interfaces;

import java.lang.reflect.Type;

/**
 * A stored cache of one value (e.g. the play history), read back by its type.
 */
public interface CacheStorage<T> {
    T read(Type type);

    void clear();
}
