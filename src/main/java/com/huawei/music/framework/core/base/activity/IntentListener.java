package com.huawei.music.framework.core.base.activity;

import android.content.Intent;

/**
 * IntentListener
 * <p>
 * intent 监听
 */
public interface IntentListener {
    /**
     * Called synchronously by IntentDispatcher.dispatchIntent, once per listener in list order.
     */
    void onIntentReceived(Intent intent);
}
