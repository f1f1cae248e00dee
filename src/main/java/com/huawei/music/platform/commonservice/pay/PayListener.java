package com.huawei.music.platform.commonservice.pay;

/**
 * pay listener
 */
public interface PayListener {
    /**
     * buy callback
     */
    abstract class BuyCallback {
    }
}
