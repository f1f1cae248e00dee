package com.huawei.music.ui.adpater;

/**
 * Provide time delay setting interface.
 *
 */
public interface DelayProvider {
    /**
     * Get delay time setting.
     *
     * @return delay time.
     */
    int getDelay();
}
