package com.huawei.music.platform.commonservice.pay;

/**
 * pay request
 */
public interface PayRequest {
}
