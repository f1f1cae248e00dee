/*
 * Finds the current process name and whether the app has any started activity, using platform
 * process and lifecycle APIs.
 */
package com.huawei.music.common.system;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.huawei.music.common.core.log.AppLogger;

import java.util.List;

import unnamed.AppContextHolder;

/**
 * 进程工具类
 */
public class ProcessUtils {
    /**
     * 获取进程名称
     * @param context 上下文
     * @return 进程名
     */
    public static String getProcessName(Context context) {
        if (context == null) {
            // The fallback context can also be null. Before Android P the service lookup would
            // then throw, the catch below handles it, and the method returns null.
            context = AppContextHolder.getAppContext();
            AppLogger.warn("ProcessUtils", "context is null");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From Android P on the name comes straight from the platform, and the context is not
            // used.
            return Application.getProcessName();
        }

        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager != null) {
                List<RunningAppProcessInfo> processInfos = manager.getRunningAppProcesses();
                if (processInfos != null) {
                    int pid = Process.myPid();
                    for (RunningAppProcessInfo appProcess : processInfos) {
                        // The running-process list is matched by PID to this process. Null when
                        // there is no match, no list or no manager.
                        if (appProcess != null && appProcess.pid == pid) {
                            return appProcess.processName;
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable("ProcessUtils", "ProcessUtils", e);
        }
        return null;
    }

    /**
     * 应用是否处于后台
     * @return 应用是否处于后台
     */
    public static boolean isAppInBackground() {
        Lifecycle lifecycle = ProcessLifecycleOwner.get().getLifecycle();
        // Below STARTED, meaning CREATED or earlier, counts as background. For example, a process
        // whose only activities are stopped reports true.
        return !lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }
}
