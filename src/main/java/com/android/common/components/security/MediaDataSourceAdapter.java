/*
 * Wraps a SeekableDataSource as an android.media.MediaDataSource so platform players can read from
 * it; each call passes straight to the wrapped source, which must not be null.
 */
package com.android.common.components.security;

import android.media.MediaDataSource;

import java.io.IOException;

/**
 * MediaDataSourceAdapter : 转换源，将任意的数据源转换为系统原生的数据源类型
 */
public class MediaDataSourceAdapter extends MediaDataSource {

    /**
     * 被包装的数据源
     */
    private final SeekableDataSource source;

    public MediaDataSourceAdapter(SeekableDataSource dataSource) {
        this.source = dataSource;
    }

    @Override
    public void close() {
        source.close();
    }

    @Override
    public long getSize() throws IOException {
        return source.getSize();
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size)
            throws IOException {
        return source.readAt(position, buffer, offset, size);
    }
}
