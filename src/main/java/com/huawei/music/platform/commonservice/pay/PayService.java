package com.huawei.music.platform.commonservice.pay;

import android.app.Activity;

import com.huawei.music.common.core.utils.INoProguard;

import unnamed.PayInfo;

/**
 * pay service
 */
public interface PayService extends INoProguard {
    /**
     * pay
     *
     * @param activity activity
     * @param payData  payData
     * @param callback callback
     */
    void pay(Activity activity, PayInfo payData, PayCallback callback);

    /**
     * buy
     *
     * @param callback callback
     * @param request  request
     */
    void buy(PayListener.BuyCallback callback, PayRequest request);

    /**
     * clear Payrequest
     */
    void clearPayRequest();

    /**
     * check if pay is working
     *
     * @return pay flag
     */
    boolean isInPay();
}
