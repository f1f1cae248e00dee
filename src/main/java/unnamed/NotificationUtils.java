/*
 * Creates notification channels on Android O and later and binds a builder to them. createChannel
 * maps known channel IDs to localized names, using a generic name for any other ID.
 * createNotificationChannel registers the channel at importance 3 with sound and vibration off,
 * then sets the builder's channel and group to the same ID. Below O these methods return without
 * doing anything.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.local.musicbase.R;

public class NotificationUtils {

    public static void cancelChannel(String channelId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        AppLogger.info("NotificationUtils", "cancleChannel-" + channelId);
    }

    public static void createChannel(String channelId, NotificationCompat.Builder cb) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        AppLogger.debug("NotificationUtils", "channelId" + channelId);
        String channelName;
        if ("music_notify_channel_id_play".equals(channelId)) {
            channelName = ResUtils.getStringSafe(R.string.play);
        } else if ("music_notify_channel_id_audio_extract".equals(channelId)) {
            channelName = ResUtils.getStringSafe(R.string.extract_audio_title);
        } else if ("music_notify_channel_id_sleep".equals(channelId)) {
            channelName = ResUtils.getStringSafe(R.string.sleep_card_default_subtitle);
        } else if ("music_notify_channel_id_headset_sign_music".equals(channelId)) {
            channelName = ResUtils.getStringSafe(R.string.sound_headset);
        } else {
            channelName = ResUtils.getStringSafe(R.string.settings_other);
        }
        // Importance 3 is NotificationManager.IMPORTANCE_DEFAULT, and both false flags turn off
        // sound and vibration.
        createNotificationChannel(channelId, channelName, 3, false, false, cb);
    }

    private static void createNotificationChannel(String channelId, String channelName, int importance, boolean sound, boolean vibrate, NotificationCompat.Builder cb) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationChannel ch = new NotificationChannel(channelId, channelName, importance);
        if (!vibrate) {
            ch.enableVibration(false);
        }
        if (!sound){
            // A null sound removes the default channel sound; this has to be done before
            // registration because the app cannot change a channel's sound after it is created.
            ch.setSound(null, null);
        }
        NotificationManager nm = (NotificationManager) AppContextHolder.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.createNotificationChannel(ch);
        }
        // The builder is updated even when the manager is null, so the notification still carries
        // the channel ID.
        cb.setChannelId(channelId);
        // Setting the group to the channel ID groups each channel's notifications together.
        cb.setGroup(channelId);
    }
}
