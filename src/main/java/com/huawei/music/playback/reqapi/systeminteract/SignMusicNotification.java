/*
 * Posts the sign-music notification under id 1999 with text asking the user to allow permission.
 * showNotification picks a compat-builder layout above Marshmallow and a hand-built Notification
 * otherwise. Each click target opens SignMusicActivity with an action telling it whether to
 * navigate or only dismiss. notificationShown records that a notification has been posted.
 */
package com.huawei.music.playback.reqapi.systeminteract;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.common.system.PermissionHelper;
import com.huawei.music.playback.R;

import unnamed.AppContextHolder;
import unnamed.NotificationExtrasUtils;
import unnamed.NotificationUtils;

public class SignMusicNotification {

    private static final String TAG = "SignMusicNotification";

    /**
     * Set after the first show. createDefaultNotification stamps when only while this is still
     * false.
     */
    private boolean notificationShown = false;

    /**
     * The same RemoteViews serves as the collapsed, expanded and heads-up view. The close icon
     * gets the cancel intent, while the content area and the notification itself get the sign
     * intent.
     */
    private void createCustomNotification() {
        AppLogger.info(TAG, "createCustomNotification");

        NotificationCompat.Builder builder = new NotificationCompat.Builder(AppContextHolder.getContext());
        final RemoteViews remoteViews = new RemoteViews(AppContextHolder.getContext().getPackageName(),
                R.layout.notification_sign_music);
        builder.setContent(remoteViews);
        builder.setSmallIcon(R.drawable.icon_notifaction_music)
                .setPriority(1);
        builder.setContentIntent(createSignPendingIntent());
        builder.setCustomBigContentView(remoteViews);
        builder.setCustomHeadsUpContentView(remoteViews);
        NotificationUtils.createChannel("music_notify_channel_id_headset_sign_music", builder);
        //设置关闭图标点击事件
        remoteViews.setImageViewResource(R.id.image_close, R.drawable.ic_public_close);
        remoteViews.setOnClickPendingIntent(R.id.image_close, createCancelPendingIntent());
        // Auto-cancel is off, so tapping does not dismiss the notification; SignMusicActivity
        // removes it by cancelling id 1999.
        builder.setOngoing(false).setAutoCancel(false);
        //设置内容点击事件
        remoteViews.setOnClickPendingIntent(R.id.content, createSignPendingIntent());
        //设置文案
        remoteViews.setTextViewText(R.id.sign_music_text,
                ResUtils.getStringSafe(R.string.notification_allow_permission_tip));
        remoteViews.setContentDescription(R.id.image_close,
                ResUtils.getStringSafe(R.string.close_string));

        NotificationManager notificationManager = (NotificationManager) AppContextHolder.getContext().
                getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(1999, builder.build());
        notificationShown = true;
        AppLogger.info(TAG, "createCustomNotification finished");
    }

    /**
     * For older systems the Notification is built first, and then its fields (flags, icon, intent,
     * views) are set directly.
     */
    private void createDefaultNotification() {
        AppLogger.info(TAG, " create default Notification");

        int sdkVersion = Build.VERSION.SDK_INT;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                AppContextHolder.getApplicationContext()).setSmallIcon(R.drawable.stat_notify_musicplayer_title);
        builder.setPriority(2);
        Notification notification = builder.build();
        RemoteViews remoteViews = new RemoteViews(AppContextHolder.getContext().getPackageName(),
                R.layout.notification_sign_music_default);
        //设置关闭图标描述
        remoteViews.setContentDescription(R.id.image_close,
                ResUtils.getStringSafe(R.string.close_string));
        //设置文案
        remoteViews.setTextViewText(R.id.sign_music_text,
                ResUtils.getStringSafe(R.string.notification_allow_permission_tip));

        // Marked ongoing so it cannot be swiped away. This layout sets no click intent on the
        // close icon, so opening SignMusicActivity through the content intent is what removes it.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.icon = R.drawable.stat_notify_musicplayer_title;
        notification.contentIntent = createSignPendingIntent();
        if (!notificationShown) {
            notification.when = System.currentTimeMillis();
        }

        notification.contentView = remoteViews;
        notification.bigContentView = remoteViews;
        // headsUpContentView exists only from Lollipop, so it is set only there.
        if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            notification.headsUpContentView = remoteViews;
        }

        NotificationExtrasUtils.setNotificationExtras(notification, -1, R.id.icon);

        final NotificationManager nm = (NotificationManager) AppContextHolder.getContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(1999, notification);
    }

    /**
     * Uses request code 0 and flags 0, like createSignPendingIntent. Intent.filterEquals compares
     * actions, so the two different actions keep them as separate PendingIntents instead of one
     * replacing the other.
     */
    private PendingIntent createCancelPendingIntent() {
        Intent intent = new Intent("com.huawei.music.CANCEL_NOTIFICATION");
        intent.setClass(AppContextHolder.getContext(), SignMusicActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return PendingIntent.getActivity(AppContextHolder.getContext(), 0, intent, 0);
    }

    private PendingIntent createSignPendingIntent() {
        Intent intent = new Intent("com.huawei.music.SIGN_MUSIC_NOTIFICATION");
        intent.setClass(AppContextHolder.getContext(), SignMusicActivity.class);
        return PendingIntent.getActivity(AppContextHolder.getContext(), 0, intent, 0);
    }

    /**
     * The custom path already sets notificationShown, and this assignment covers the default path
     * too.
     */
    public void showNotification() {
        AppLogger.info(TAG, " createRemoteView");
        if (PermissionHelper.isAboveMarshmallow()) {
            createCustomNotification();
        } else {
            createDefaultNotification();
        }
        notificationShown = true;
    }

}
