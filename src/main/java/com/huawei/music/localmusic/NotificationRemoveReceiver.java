/*
 * Pauses playback when the app's media notification is removed. On the matching broadcast action
 * it builds an explicit intent for the playback service class supplied by the media controller and
 * starts that service with a pause command. All other actions are ignored.
 */
package com.huawei.music.localmusic;

import android.content.Context;
import android.content.Intent;

import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.system.broadcast.MusicBroadcastReceiver;

/**
 * Notification remove receiver
 */

public class NotificationRemoveReceiver extends MusicBroadcastReceiver {
    @Override
    public void onReceiveMsg(Context context, Intent intent) {
        String action = intent.getAction();
        // Calling equals on the constant keeps a null action from throwing.
        if ("com.android.mediacenter.notification_removed".equals(action)) {
            AppLogger.info("NotificationRemoveReceiver", "Notification removed.");
            // Removing the notification sends a pause command to the playback service class
            // through startService.
            Intent restartIntent = new Intent(context,
                    IPlayServiceHelper.inst().getMediaControl().getMediaPlaybackServiceClass());
            restartIntent.setAction("com.android.mediacenter.musicservicecommand.pause");
            IPlayServiceHelper.inst().getMediaControl().startService(context, restartIntent);
        }
    }
}
