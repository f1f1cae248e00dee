/*
 * Singleton that schedules a single wake-up alarm which, when it fires, broadcasts an explicit
 * intent to CleanNotificationReceiver. startTimer always cancels any pending alarm first, so at
 * most one is outstanding, and cancelTimer removes it. A local receiver for the app's exit action
 * clears timerAllowed, cancels the alarm and unregisters itself, after which startTimer only logs
 * and returns. The alarm manager, receiver registration and pending intent are all set up once,
 * when the instance is created at class load.
 */
package com.huawei.music.ui.player.common.cleannotification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.system.broadcast.MusicBroadcastReceiver;
import com.huawei.music.common.system.broadcast.SafeReceiverRegister;

import unnamed.AppContextHolder;
import unnamed.ICleanNotificationController;

/**
 * 通知栏清理控制器
 */
public final class CleanNotificationController implements ICleanNotificationController {

    private static final String TAG = "CleanNotificationController";

    private static final CleanNotificationController INSTANCE = new CleanNotificationController();

    private final AlarmManager alarmManager;

    private final PendingIntent pendingIntent;

    /**
     * Only the exit broadcast sets this to false and nothing sets it back, so after exit this
     * instance never schedules again.
     */
    private boolean timerAllowed = true;

    /**
     * The receiver unregisters itself on the first exit message, so later exit broadcasts are not
     * delivered here.
     */
    private final MusicBroadcastReceiver exitReceiver = new MusicBroadcastReceiver() {
        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            if ("com.android.mediacenter.exit".equals(intent.getAction())) {
                AppLogger.info(TAG, "mBroadcastReceiver received exit message");
                timerAllowed = false;
                cancelTimer();

                // 注销广播
                SafeReceiverRegister.unregisterLocal(context, exitReceiver);
            }
        }
    };

    private CleanNotificationController() {
        Context context = AppContextHolder.getContext();

        // 获取系统的alarmManager对象
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // 注册广播
        SafeReceiverRegister.newBuilder().addAction("com.android.mediacenter.exit").registerLocal(context, exitReceiver);

        Intent intent = new Intent(context, CleanNotificationReceiver.class);
        intent.setAction("com.huawei.music.cleannotification");
        // The same PendingIntent object is used to schedule and to cancel, which is what lets
        // AlarmManager.cancel match the alarm set in startTimer.
        this.pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
    }

    public static CleanNotificationController getInstance() {
        return INSTANCE;
    }

    /**
     * 关闭定时器
     */
    @Override
    public void cancelTimer() {
        AppLogger.info(TAG, "closeTimer...");
        // 关闭定时器
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
        }
    }

    @Override
    public void startTimer(long period) {
        AppLogger.info(TAG, "startTimer..." + period);
        // Cancelling first makes a repeated call replace the earlier deadline rather than add a
        // second alarm.
        cancelTimer();

        if (!timerAllowed) {
            AppLogger.warn(TAG, "is not allowed to start timer.");
            return;
        }

        // period is an offset from wall-clock time in milliseconds, e.g. 600000 fires ten minutes
        // from now; zero or a negative value gives a time already passed, which AlarmManager
        // delivers right away.
        long nowTime = System.currentTimeMillis();
        if (alarmManager != null) {
            // From Android M, setExactAndAllowWhileIdle lets the alarm fire even while the device
            // is in Doze idle; older versions use setExact.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                AppLogger.info(TAG, "startTimer...setExactAndAllowWhileIdle");
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, nowTime + period, pendingIntent);
            } else {
                AppLogger.info(TAG, "startTimer...setExact");
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, nowTime + period, pendingIntent);
            }
        }
    }
}
