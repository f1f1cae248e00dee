/*
 * Singleton that passes an Intent to each non-null IntentListener in its list. The copy-on-write
 * list makes the loop run over a snapshot, so listeners added or removed during dispatch do not
 * disturb it.
 */
package com.huawei.music.framework.core.base.activity;

import android.content.Intent;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * IntentDispatcher
 * <p>
 * intent  分发
 */
public class IntentDispatcher {
    private final CopyOnWriteArrayList<IntentListener> listeners = new CopyOnWriteArrayList<>();

    private IntentDispatcher() {
    }

    public static final IntentDispatcher instance = new IntentDispatcher();

    public void dispatchIntent(Intent intent) {
        for (IntentListener listener : listeners) {
            if (listener != null) {
                listener.onIntentReceived(intent);
            }
        }
    }
}
