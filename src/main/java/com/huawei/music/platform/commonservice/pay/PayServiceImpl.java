package com.huawei.music.platform.commonservice.pay;

import android.app.Activity;

import com.huawei.music.common.core.log.AppLogger;

import unnamed.PayInfo;

/**
 * Stand-in for the pay service, which pays through the HMS IAP kit (not available here): nothing is ever paid;
 * payment requests are refused and no payment is in progress.
 */
public class PayServiceImpl implements PayService {
    private static final String TAG = "PayServiceImpl";

    @Override
    public void pay(Activity activity, PayInfo payData, PayCallback callback) {
        AppLogger.info(TAG, "pay refused: pay service not available, unpaid");
    }

    @Override
    public void buy(PayListener.BuyCallback callback, PayRequest request) {
        AppLogger.info(TAG, "buy refused: pay service not available, unpaid");
    }

    @Override
    public void clearPayRequest() {
    }

    @Override
    public boolean isInPay() {
        return false;
    }
}
