/*
 * Listens for the app's local exit broadcast and shuts the process down in a fixed order. The
 * receiver reads the exit options from the intent extras and passes them to stopCurrentProcess.
 * That method stops the playback services, finishes the created activities, and then submits
 * AppExit.ExitRunnable to the core pool with the same options. register must be called once so
 * that the receiver gets the broadcast.
 */
package com.huawei.music.local.startup;

import android.content.Context;
import android.content.Intent;

import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.BackgroundTaskUtils;
import com.huawei.music.common.system.broadcast.MusicBroadcastReceiver;
import com.huawei.music.common.system.broadcast.SafeReceiverRegister;
import com.huawei.music.framework.core.base.activity.ActivityLifecycleManager;

import unnamed.AppExit;
import unnamed.BaseMarker;

/**
 * 进程退出
 * overview: exit process
 */
public class ExitBroadcastTask extends BaseMarker {

    private final Context context;

    private final String tag;

    /**
     * The receiver is held in a field so that the same instance is the one registered.
     */
    private final MusicBroadcastReceiver exitReceiver = new MusicBroadcastReceiver() {
        @Override
        public void onReceiveMsg(Context ctx, Intent intent) {
            // Intents that are null or carry another action are ignored.
            if (intent != null && "com.android.mediacenter.exit".equals(intent.getAction())) {
                // Missing extras take defaults: no reboot, tab config may be cleared, and push
                // notifications and server config are cleared.
                boolean needReboot = intent.getBooleanExtra("com.android.mediacenter.exit.reboot", false);
                boolean forbidClearTabConfig = intent.getBooleanExtra("forbid_clear_tab_config", false);
                boolean clearPushNotification = intent.getBooleanExtra("clear_push_notification", true);
                boolean clearServerConfig = intent.getBooleanExtra("clear_server_config", true);
                String fromWhere = intent.getStringExtra("from_where");
                String fromWhereTab = intent.getStringExtra("from_where_tab");
                stopCurrentProcess(needReboot, forbidClearTabConfig, clearPushNotification, clearServerConfig, fromWhere, fromWhereTab);
                AppLogger.info(tag, "exit");
            }
        }
    };

    /**
     * The context is used both for registration and for stopping services, so it should outlive
     * the receiver.
     */
    public ExitBroadcastTask(Context context, String tag) {
        this.context = context;
        this.tag = tag;
    }

    /**
     * 停止服务
     * @param context 上下文
     * @param tag tag
     */
    private static void stopServices(Context context, String tag) {
        Class<?>[] serviceClasses;
        // When the media control is connected, both the playback service and the one-shot service
        // are stopped. Otherwise only the one-shot service is stopped.
        if (IPlayServiceHelper.inst().getMediaControl().isConnected()) {
            serviceClasses = new Class<?>[]{IPlayServiceHelper.inst().getMediaControl().getMediaPlaybackServiceClass()
                    , IPlayServiceHelper.inst().getMediaControl().getBufferedOneShotPlaybackServiceClass()};
        } else {
            serviceClasses = new Class<?>[]{IPlayServiceHelper.inst().getMediaControl().getBufferedOneShotPlaybackServiceClass()};
        }
        for (Class<?> serviceClass : serviceClasses) {
            // A null class from the helper is skipped rather than passed to an Intent.
            if (serviceClass != null) {
                // stopService returns false when the service was not running. That result is only
                // logged.
                boolean success = context.stopService(new Intent(context, serviceClass));
                AppLogger.debug(tag, "Exit service:" + serviceClass.getSimpleName() + ", success exited:" + success);
            }
        }
    }

    /**
     * 完成创建activity
     * @param tag 打印tag
     */
    private static void exitAllActivities(String tag) {
        AppLogger.info(tag, "exitAllActivity");
        ActivityLifecycleManager.instance.finishCreatedActivities();
    }

    /**
     *
     * @param needReboot 重启
     * @param forbidClearTabConfig 保存tab设置
     * @param clearPushNotification 清除推送
     * @param clearServerConfig 清除服务设置
     * @param fromWhere 从哪里
     * @param fromWhereTab 从哪个tab
     */
    private void stopCurrentProcess(boolean needReboot, boolean forbidClearTabConfig, boolean clearPushNotification
            , boolean clearServerConfig, String fromWhere, String fromWhereTab) {
        AppLogger.info(tag, "Stop current process...");
        // Services are stopped and activities finished first. The remaining exit work then runs on
        // the core pool with the given flags.
        stopServices(context, tag);
        exitAllActivities(tag);
        BackgroundTaskUtils.submitToCorePool(new AppExit.ExitRunnable(context, needReboot
                , forbidClearTabConfig, clearPushNotification, clearServerConfig, fromWhere, fromWhereTab));
        AppLogger.info(tag, "Stop current process.");
    }

    public void register() {
        // Registration uses registerLocal, so broadcasts sent to the exit action through the
        // system are not received here.
        SafeReceiverRegister.newBuilder().addAction("com.android.mediacenter.exit")
                .registerLocal(context, exitReceiver);
    }

}
