package com.android.mediacenter.core.playback;

import com.huawei.music.common.core.exception.COMException;

import java.io.DataOutput;
import java.io.IOException;

/**
 * 数据写入器，同时向多个地址写数据
 */
public interface DataWriter  {

    /**
     * 写一块数据到多个地址
     *
     * @param data 待写入数据
     * @param length 写入数据长度
     * @param writers 写入目标地址
     * @return 实际的写入数据量，<0，表示失败
     * @throws IOException IO异常
     * @throws COMException 下载异常
     */
    int writeChunk(byte[] data, int length, DataOutput... writers) throws IOException,COMException;

    /**
     * 写所有数据到多个地址
     *
     * @param writers 写入目标地址
     * @return 实际的写入数据量，<0，表示失败
     * @throws IOException IO异常
     * @throws COMException 下载异常
     */
    int writeAll(DataOutput... writers) throws IOException,COMException;


    /**
     * 关闭写入器
     */
    void close();

    /**
     * check the data writer is close
     * @return true mean write is close,cannot use anymore
     */
    boolean isClosed();
}
