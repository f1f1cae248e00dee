/*
 * A title-less pass-through activity opened from the sign-music notification. When the launching
 * intent carries the sign action it navigates to the main activity route. For any action it then
 * cancels the notification and finishes at once.
 */
package com.huawei.music.playback.reqapi.systeminteract;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.huawei.music.base.activity.MusicBaseActivity;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.secure.android.common.intent.SafeIntent;

import unnamed.AppContextHolder;
import unnamed.RouterHolder;

/**
 * 通知栏签约中转页面
 */

public class SignMusicActivity extends MusicBaseActivity {

    private static final String TAG = "SignMusicActivity";

    private void cancelNotification() {
        Context context = AppContextHolder.getContext();
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // Id 1999 matches the id SignMusicNotification posts under, so this removes that
            // notification.
            notificationManager.cancel(1999);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.info(TAG, "onCreate...");

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Wraps the launching intent so its action can be read through SafeIntent.
        SafeIntent intent = new SafeIntent(getIntent());
        String action = intent.getAction();
        // The close-icon intent carries a different action and skips navigation, so it only
        // cancels and finishes.
        if (StringUtils.equalsSafe("com.huawei.music.SIGN_MUSIC_NOTIFICATION", action)) {
            RouterHolder.getRouter().build("/app/activity/main").navigate();
        }
        cancelNotification();
        finish();
    }
}
