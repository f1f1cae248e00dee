/*
 * Caches the app's package name and launcher activity name in an AppInfo built by a static lazy
 * holder. getInstance stores the given Application in the holder's AppInfo before returning it, so
 * both getters read from the Application passed most recently. Each value is computed on first
 * request and cached once it is non-null. The package name comes from the Application. The
 * launcher activity is found by asking the PackageManager which activities in this package answer
 * a MAIN intent with the LAUNCHER category.
 */
package com.huawei.music.framework.core.context;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.huawei.music.common.core.log.AppLogger;

import java.util.List;

import unnamed.LazyHolder;

/**
 * 应用信息
 */
public class AppInfo {
    /**
     * Shared by every getInstance call; createValue is what builds the AppInfo it hands out.
     */
    private static final AppInfoHolder INSTANCE_HOLDER = new AppInfoHolder();

    private Application application;

    private String packageName;

    private String launcherActivity;

    /**
     * Every call overwrites the stored Application, so the last caller's Application is the one
     * later lookups use.
     */
    static AppInfo getInstance(Application application) {
        return INSTANCE_HOLDER.getInstance(application);
    }

    private void setApplication(Application application) {
        this.application = application;
    }

    /**
     * 获取包名
     */
    public String getPackageName() {
        // Lazy cache: the first call reads the name from the Application, and later calls return
        // the stored string without asking again.
        if (packageName == null) {
            packageName = application.getPackageName();
        }
        return packageName;
    }

    /**
     * 获取启动Activity名称
     */
    public String getLauncherActivity() {
        // Only a null cache triggers the PackageManager query, so a failed or empty lookup is
        // retried on the next call.
        if (launcherActivity == null) {
            try {
                Intent intent = new Intent(Intent.ACTION_MAIN, null);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                // Restricting the intent to our own package keeps other apps' launcher activities
                // out of the result.
                intent.setPackage(getPackageName());

                PackageManager mPackageManager = application.getPackageManager();
                List<ResolveInfo> list = mPackageManager.queryIntentActivities(intent, 0);
                // Each pass reads from the list's first entry through a fresh iterator, so a
                // non-null first entry ends the loop on the first pass. An empty list leaves
                // launcherActivity null.
                for (ResolveInfo resolveInfo : list) {
                    AppLogger.debug("Music_Fwk.AppInfo", "getLauncherActivity: resolveInfo = " + resolveInfo);
                    ResolveInfo mResolveInfo = list.iterator().next();
                    if (mResolveInfo != null) {
                        // activityInfo.name is the activity's class name, the form MusicContext
                        // compares against activity.getClass().getName().
                        launcherActivity = mResolveInfo.activityInfo.name;
                        break;
                    }
                }
            } catch (Exception e) {
                // Any failure is logged and swallowed, and the method then returns whatever is
                // cached, possibly null.
                AppLogger.error("Music_Fwk.AppInfo", "getLauncherActivity: error:" + e.toString());
            }
        }
        return launcherActivity;
    }

    private static class AppInfoHolder extends LazyHolder {
        /**
         * 创建实例
         */
        @Override
        protected AppInfo createValue() {
            return new AppInfo();
        }

        /**
         * 获取实例
         *
         * @param application 应用实例
         */
        public AppInfo getInstance(Application application) {
            // The cast relies on createValue returning an AppInfo; setApplication then rebinds
            // that AppInfo to the caller's Application.
            AppInfo instance = (AppInfo) super.getValue();
            instance.setApplication(application);
            return instance;
        }
    }
}
