/*
 * Handles the alarm broadcast scheduled by CleanNotificationController. When the media controller
 * reports it is connected, the receiver asks it to process the exit message; otherwise the
 * broadcast is dropped without any action.
 */
package com.huawei.music.ui.player.common.cleannotification;

import android.content.Context;
import android.content.Intent;

import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.system.broadcast.MusicBroadcastReceiver;

/**
 * 通知栏清理广播
 */
public class CleanNotificationReceiver extends MusicBroadcastReceiver {

    private static final String TAG = "CleanNotificationReceiver";

    @Override
    public void onReceiveMsg(Context context, Intent intent) {
        // Intents with any other action are ignored.
        if ("com.huawei.music.cleannotification".equals(intent.getAction())) {
            AppLogger.info(TAG, "CleanNotificationReceiver received clean notification message");
            if (isServiceBinded()) {
                AppLogger.info(TAG, "isServiceBinded");
                IPlayServiceHelper.inst().getMediaControl().dealExitMsg();
                AppLogger.info(TAG, "dealExitMsg end");
            }
        }
    }

    private boolean isServiceBinded() {
        return IPlayServiceHelper.inst().getMediaControl().isConnected();
    }
}
