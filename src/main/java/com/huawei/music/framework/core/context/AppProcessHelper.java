/*
 * Ends the current app process, optionally relaunching the app first. Exits are triggered either
 * by calling exitProcess directly or by a local "exit" broadcast. init registers the broadcast
 * receiver and stores the Application, and sendExitBroadcast sends the matching intent with a
 * reboot extra. Every exit follows the same steps. First the owner's onBeforeExit is notified on
 * the calling thread. Then a named background thread waits briefly, starts the launch intent if a
 * reboot was asked for, and kills its own pid.
 */
package com.huawei.music.framework.core.context;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.music.common.core.function.Action;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.system.ActivityUtils;
import com.huawei.music.common.system.broadcast.MusicBroadcastReceiver;
import com.huawei.music.common.system.broadcast.SafeReceiverRegister;

import unnamed.ContextProvider;
import unnamed.ReflectUtil;

/**
 * 进程管理
 */

public class AppProcessHelper {
    /**
     * Handles only intents with the exit action; any other intent is ignored.
     */
    private final MusicBroadcastReceiver exitReceiver = new MusicBroadcastReceiver() {

        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            if (intent != null && "com.huawei.music.broadcast.exit".equals(intent.getAction())) {
                // A missing reboot extra defaults to false, so a bare exit broadcast ends the
                // process without relaunching.
                boolean needReboot = intent.getBooleanExtra("com.android.mediacenter.exit.reboot", false);
                // Uses the receiver's context rather than the stored Application to start the
                // exit.
                exitProcess(context, needReboot);

                AppLogger.info("AppProcessHelper", "exit");
            }
        }
    };
    private Application application;

    // 防止该类被外部实例化
    AppProcessHelper() {
        // empty
    }

    /**
     * Stops this process, restarting the app first when reboot is true.
     */
    public void exitProcess(final boolean reboot) {
        // Relies on init having stored the Application; before init the field is null.
        exitProcess(application, reboot);
    }

    private void exitProcess(final Context context, final boolean reboot) {
        AppLogger.info("AppProcessHelper", "Stop current process...");
        // Listeners are notified synchronously, before the exit thread starts, so onBeforeExit
        // finishes before the delay and kill begin.
        notifyExitListeners(reboot);
        // The delay and kill run off the caller's thread, so this method returns right after
        // starting the thread.
        Thread exitThread = new Thread(new ExitRunnable(context, reboot));

        exitThread.setName("ExitThread");
        // A crash in the exit thread is only logged, and the process is then not killed by this
        // path.
        exitThread.setUncaughtExceptionHandler(AppProcessHelper::onExitThreadCrash);
        exitThread.start();

        AppLogger.info("AppProcessHelper", "Stop current process.");
    }

    private static void onExitThreadCrash(final Thread t, final Throwable e) {
        AppLogger.errorWithThrowable("AppProcessHelper", "ExitThread crash!", e);
    }

    private void notifyExitListeners(final boolean reboot) {
        ReflectUtil.timeCall("exit", "onBeforeExit", new Action() {
            @Override
            public void apply() {
                // Skips notification when the Application is unset or does not implement
                // AppInnerApplicationOwner.
                if (application == null || !(application instanceof AppInnerApplication.AppInnerApplicationOwner)) {
                    return;
                }

                ((AppInnerApplication.AppInnerApplicationOwner) application).getAppInnerApplication()
                        .notifyBeforeExit(new ExitParams().setReboot(reboot));
            }
        });
    }

    /**
     * 初始化
     */
    void init(Application application) {
        // Called from AppInnerApplication.prepare in every process. Exit broadcasts have no
        // effect in a process until this registration is made.
        SafeReceiverRegister.newBuilder()
                .addAction("com.huawei.music.broadcast.exit")
                .registerLocal(application, exitReceiver);
        // The Application is stored after the receiver is registered, so an exit broadcast
        // arriving in between would call exitProcess with the receiver's context.
        this.application = application;
    }

    /**
     * 发送退出广播
     */
    public void sendExitBroadcast(boolean reboot) {
        Intent intent = new Intent("com.huawei.music.broadcast.exit");
        intent.putExtra("com.android.mediacenter.exit.reboot", reboot);
        // LocalBroadcastManager delivers only inside the current process, so this exits the
        // sending process alone.
        LocalBroadcastManager.getInstance(ContextProvider.getContext()).sendBroadcast(intent);
    }

    private static class ExitRunnable implements Runnable {
        private final boolean reboot;

        private final Context context;

        public ExitRunnable(Context context, boolean reboot) {
            this.reboot = reboot;
            this.context = context;
        }

        private Intent createRebootIntent() {
            Intent rebootIntent = context.getPackageManager()
                    .getLaunchIntentForPackage(context.getPackageName());
            if (rebootIntent != null) {
                // NEW_TASK is needed to start an activity from a non-activity context, and
                // CLEAR_TOP reuses the existing launcher instance if one is on the stack.
                rebootIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            return rebootIntent;
        }

        @Override
        public void run() {
            try {
                AppLogger.warn("AppProcessHelper", "run: wait 1000ms to exit.");

                // Waits 1000 ms before a reboot and 400 ms before a plain exit, giving pending
                // work time to finish before the kill.
                if (reboot) {
                    Thread.sleep(1000L);
                } else {
                    Thread.sleep(400L);
                }
            } catch (InterruptedException e) {
                AppLogger.errorWithThrowable("AppProcessHelper", "AppProcessHelper", e);
            }

            // restart self
            if (reboot) {
                AppLogger.warn("AppProcessHelper", "run: reboot...");
                Intent rebootIntent = createRebootIntent();
                if (rebootIntent != null) {
                    // The relaunch is requested before the kill, so the new launch intent is
                    // already issued when this process dies.
                    ActivityUtils.startActivity(context, rebootIntent);
                } else {
                    AppLogger.warn("AppProcessHelper", "reboot failed due to null reboot intent");
                }
            }

            // kill self
            try {
                AppLogger.warn("AppProcessHelper", "run: kill my self.");
                // Kills only this process's own pid; other processes of the app keep running.
                android.os.Process.killProcess(android.os.Process.myPid());
            } catch (RuntimeException e) {
                AppLogger.errorWithThrowable("AppProcessHelper", "AppProcessHelper", e);
            }
        }
    }
}
