// Stand-in for HiAnalytics' com.huawei.hianalytics.util.HiAnalyticTools (not served): turns on the SDK's event log.
package com.huawei.hianalytics.util;

import android.content.Context;

public final class HiAnalyticTools {
    private static volatile boolean logEnabled;

    private HiAnalyticTools() {
    }

    public static void enableLog(Context context) {
        logEnabled = true;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }
}
