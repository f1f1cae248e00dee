package com.android.common.components.security;

import java.io.IOException;

/**
 * 一个可定位的数据读取接口
 */
public interface SeekableDataSource {

    /**
     * Implementations may release file handles here; later reads then return 0 or -1 instead of
     * throwing.
     */
    void close();

    /**
     * This is an int, while getSize() is a long, so download progress is limited to int range.
     */
    int getDownloadSize();

    /**
     * This may return 0 when no file backs the source or after close().
     */
    long getSize();

    boolean isDownloading();

    boolean isPrepared();

    boolean isWaitingCache();

    /**
     * In BaseMediaDataSource this lets wait loops end early for 300 ms.
     */
    void allowSeek();

    /**
     * Called to request reading at a particular position within the data source.
     *
     * @param position the source byte position at which to read
     * @param buffer   the destination byte array
     * @param offset   the start offset within the destination byte array
     * @param size     the number of bytes to read
     * @return the number of bytes read
     * @throws IOException if reading fails
     */
    int readAt(long position, byte[] buffer, int offset, int size) throws IOException;
}
