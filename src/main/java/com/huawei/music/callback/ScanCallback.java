package com.huawei.music.callback;

import com.huawei.music.common.core.utils.INoProguard;

import unnamed.ScanResultData;

/**
 * ScanCallback
 */
public interface ScanCallback extends INoProguard {
    /**
     * scan progress
     *
     * @param progress scan progress
     */
    void scanProcess(int progress);

    /**
     * scan result
     *
     * @param scanResultData scan result data
     */
    void scanResult(ScanResultData scanResultData);
}
