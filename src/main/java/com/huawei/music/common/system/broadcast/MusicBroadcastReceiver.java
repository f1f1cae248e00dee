package com.huawei.music.common.system.broadcast;

import android.content.Context;
import android.content.Intent;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.secure.android.common.SafeBroadcastReceiver;

/**
 * Base receiver type accepted by the register helpers of this package.
 * Every broadcast reaches the subclass through onReceiveMsg; a failure there is logged, not thrown.
 */
public abstract class MusicBroadcastReceiver extends SafeBroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            onReceiveMsg(context, intent);
        } catch (RuntimeException e) {
            AppLogger.errorWithThrowable("MusicBroadcastReceiver", "onReceiveMsg failed: " + intent.getAction(), e);
        }
    }

    public abstract void onReceiveMsg(Context context, Intent intent);
}
