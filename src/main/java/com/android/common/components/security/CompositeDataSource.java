/*
 * Groups several seekable sources behind one. close and allowSeek go to every added source, while
 * size and status queries answer from the first source only, with 0 or false when none was added.
 */
package com.android.common.components.security;

import com.huawei.music.common.core.utils.ArrayUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * CompositeDataSource : 复合的数据源，将多个源拼接起来看作一个
 */
public class CompositeDataSource implements SeekableDataSource {

    /**
     * 包含的多个数据源集合
     */
    private final List<SeekableDataSource> sources = new CopyOnWriteArrayList<>();

    /**
     * Returns a copy, so callers cannot change the held list.
     */
    public List<SeekableDataSource> getSources() {
        return new ArrayList<>(sources);
    }

    /**
     * A null source is dropped, so every stored entry is a real source.
     */
    public void addSource(SeekableDataSource source) {
        if (source == null) {
            return;
        }

        sources.add(source);
    }

    @Override
    public void close() {
        // The copy-on-write list iterates over a snapshot, so a source added during the loop is
        // not closed and no ConcurrentModificationException is thrown.
        for (SeekableDataSource source : sources) {
            source.close();
        }
    }

    @Override
    public long getSize() {
        // Only the first source's size counts; later sources do not add to it.
        SeekableDataSource source = ArrayUtils.getItem(sources, 0);
        return source == null ? 0 : source.getSize();
    }

    @Override
    public int getDownloadSize() {
        SeekableDataSource source = ArrayUtils.getItem(sources, 0);
        return source == null ? 0 : source.getDownloadSize();
    }

    @Override
    public boolean isDownloading() {
        SeekableDataSource source = ArrayUtils.getItem(sources, 0);
        return source != null && source.isDownloading();
    }

    @Override
    public boolean isPrepared() {
        SeekableDataSource source = ArrayUtils.getItem(sources, 0);
        return source != null && source.isPrepared();
    }

    @Override
    public boolean isWaitingCache() {
        SeekableDataSource source = ArrayUtils.getItem(sources, 0);
        return source != null && source.isWaitingCache();
    }

    @Override
    public void allowSeek() {
        for (SeekableDataSource source : sources) {
            source.allowSeek();
        }
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        return 0;
    }
}
