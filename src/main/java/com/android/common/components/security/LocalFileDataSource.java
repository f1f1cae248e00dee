/*
 * Reads a plain local file through RandomAccessFile at arbitrary positions, seeking only when the
 * file pointer differs from the request. A null file or a closed source reads 0 bytes.
 */
package com.android.common.components.security;

import com.huawei.music.common.core.utils.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 本地文件播放时使用的播放源
 */
public class LocalFileDataSource extends BaseMediaDataSource {

    /**
     * 源对象
     */
    private RandomAccessFile mFile;

    /**
     * 文件大小
     */
    private long mFileSize;

    /**
     * Set only when close releases a file that was opened.
     */
    private boolean isClosed = false;

    public LocalFileDataSource(File file) throws IOException {
        this(file, null);
    }

    /**
     * @param file 为空时不打开任何文件
     */
    public LocalFileDataSource(File file, DownloadPosition downloadPosition)
            throws IOException {
        super(downloadPosition);

        if (file == null) {
            return;
        }

        mFile = new RandomAccessFile(new File(file.getPath()), "r");
        mFileSize = mFile.length();
    }

    @Override
    public void close() {
        super.close();
        mFileSize = 0;
        if (mFile != null) {
            isClosed = true;
            IoUtils.closeQuietly(mFile);
            mFile = null;
        }
    }

    @Override
    public long getSize() {
        return mFileSize;
    }

    @Override
    public int readAt(long pos, byte[] buffer, int offset, int size)
            throws IOException {

        if (mFile == null) {
            return 0;
        }

        // The seek runs before the zero-size check, so even an empty request moves the file
        // pointer to pos.
        if (!isClosed && mFile.getFilePointer() != pos) {
            mFile.seek(pos);
        }

        if (size == 0) {
            return 0;
        }

        if (!isClosed) {
            // RandomAccessFile.read may return fewer than size bytes, and returns -1 at the end of
            // the file.
            return mFile.read(buffer, offset, size);
        }

        return 0;
    }
}
