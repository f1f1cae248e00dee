package com.huawei.music.platform.commonservice.pay;

/**
 * pay callback
 */
public interface PayCallback {
}
