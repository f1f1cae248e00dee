/*
 * Shuts the app down, optionally relaunching it afterwards. The exit overloads fill in defaults
 * and pass down to the six-argument one, which logs the flags and sends a local broadcast with
 * action "com.android.mediacenter.exit" carrying every flag and both origin strings as extras;
 * none of the overloads end the process themselves. ExitRunnable performs the actual ending when
 * run: it sleeps, starts a restart intent from buildRestartIntent when reboot is set, and then
 * kills the current process.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.system.ActivityUtils;

public final class AppExit {

    /**
     * Holds one exit request's flags, fixed at construction; run blocks its calling thread for the
     * whole wait before ending the process.
     */
    public static class ExitRunnable implements Runnable {
        private final Context context;
        private final boolean forbidClearTabConfig;
        private final boolean clearPushNotification;
        private final boolean clearServerConfig;
        private final String fromWhere;
        private final String fromWhereTab;
        private final boolean reboot;

        public ExitRunnable(Context context, boolean reboot, boolean forbidClearTabConfig, boolean clearPushNotification, boolean clearServerConfig, String fromWhere, String fromWhereTab) {
            this.context = context;
            this.reboot = reboot;
            this.forbidClearTabConfig = forbidClearTabConfig;
            this.clearPushNotification = clearPushNotification;
            this.clearServerConfig = clearServerConfig;
            this.fromWhere = fromWhere;
            this.fromWhereTab = fromWhereTab;
        }

        @Override // java.lang.Runnable
        public void run() {
            // A reboot waits 1000 ms and a plain exit 400 ms. An interrupted sleep is logged and
            // run carries on to the kill step, so interruption shortens the wait but never cancels
            // the exit.
            try {
                AppLogger.warn("ExitUtils", "run: wait 1000ms to exit.");
                if (this.reboot) {
                    Thread.sleep(1000);
                } else {
                    Thread.sleep(400);
                }
            } catch (InterruptedException e) {
                AppLogger.errorWithThrowable("ExitUtils", "ExitUtils", e);
            }
            if (this.reboot) {
                AppLogger.warn("ExitUtils", "run: reboot...");
                // The result is null when the package has no launcher activity; then no activity
                // is started but the process is still killed below.
                Intent buildRestartIntent = AppExit.buildRestartIntent(this.context, this.forbidClearTabConfig, this.clearPushNotification, this.clearServerConfig, this.fromWhere, this.fromWhereTab);
                if (buildRestartIntent != null) {
                    // This has to happen before killProcess, since no code in this process runs
                    // after that call.
                    ActivityUtils.startActivity(this.context, buildRestartIntent);
                }
            }
            try {
                AppLogger.warn("ExitUtils", "run: kill my self.");
                // A RuntimeException from the kill is logged and run then returns normally.
                Process.killProcess(Process.myPid());
            } catch (RuntimeException e2) {
                AppLogger.errorWithThrowable("ExitUtils", "ExitUtils", e2);
            }
        }
    }

    /**
     * Trace: exit() reaches the last overload as exit(false, false, true, "", "", true), so there
     * is no reboot, tab config clearing is allowed, push notifications and server config are
     * cleared, and both origins are empty.
     */
    public static void exit() {
        exit(false);
    }

    public static void exit(boolean reboot) {
        exit(reboot, false);
    }

    public static void exit(boolean reboot, boolean forbidClearTabConfig) {
        exit(reboot, forbidClearTabConfig, true, "", "");
    }

    public static void exit(boolean reboot, boolean forbidClearTabConfig, boolean clearPushNotification, String fromWhere, String fromWhereTab) {
        exit(reboot, forbidClearTabConfig, clearPushNotification, fromWhere, fromWhereTab, true);
    }

    /**
     * Sent through LocalBroadcastManager on the application context from AppContextHolder, so only
     * receivers registered with that manager in this process get it.
     */
    public static void exit(boolean reboot, boolean forbidClearTabConfig, boolean clearPushNotification, String fromWhere, String fromWhereTab, boolean clearServerConfig) {
        AppLogger.info("ExitUtils", StringUtils.formatString("exit: notify exit, reboot = %s, forbitClearTabConfig = %s, clearPushNotification = %s, clearServerConfig = %s", Boolean.valueOf(reboot), Boolean.valueOf(forbidClearTabConfig), Boolean.valueOf(clearPushNotification), Boolean.valueOf(clearServerConfig)));
        Intent intent = new Intent("com.android.mediacenter.exit");
        // Only the reboot key carries the action prefix; buildRestartIntent reuses the other four
        // flag and origin keys in the restart intent's extras but leaves reboot out.
        intent.putExtra("com.android.mediacenter.exit.reboot", reboot);
        intent.putExtra("forbid_clear_tab_config", forbidClearTabConfig);
        intent.putExtra("clear_push_notification", clearPushNotification);
        intent.putExtra("clear_server_config", clearServerConfig);
        intent.putExtra("from_where", fromWhere);
        intent.putExtra("from_where_tab", fromWhereTab);
        LocalBroadcastManager.getInstance(AppContextHolder.getContext()).sendBroadcast(intent);
    }

    /**
     * Asks the package manager for this package's launcher intent and returns null when there is
     * none. FLAG_ACTIVITY_NEW_TASK allows starting from a non-activity context, and
     * FLAG_ACTIVITY_CLEAR_TOP drops activities above the launch activity if it is already in the
     * task.
     */
    private static Intent buildRestartIntent(Context context, boolean forbidClearTabConfig, boolean clearPushNotification, boolean clearServerConfig, String fromWhere, String fromWhereTab) {
        Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launchIntentForPackage != null) {
            launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle bundle = new Bundle();
            bundle.putBoolean("forbid_clear_tab_config", forbidClearTabConfig);
            bundle.putBoolean("clear_push_notification", clearPushNotification);
            bundle.putBoolean("clear_server_config", clearServerConfig);
            bundle.putString("from_where", fromWhere);
            bundle.putString("from_where_tab", fromWhereTab);
            launchIntentForPackage.putExtras(bundle);
        }
        return launchIntentForPackage;
    }
}
