/*
 * Reads this app's package name, version name and version code once, in the static initializer,
 * and serves them from static fields; isPackageInstalled checks whether another package exists.
 * The initializer takes the context from AppContextHolder directly, so that context must be
 * available before the class is first used.
 */
package com.huawei.music.common.core.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import unnamed.AppContextHolder;

import com.huawei.music.common.core.log.AppLogger;

public final class PackageUtils {
    private static final int versionCodeNumber;
    private static final String packageName;
    private static final String versionCodeText;
    private static final String versionName;

    public static boolean isPackageInstalled(String targetPackage) {
        if (StringUtils.isEmptyChars(targetPackage)) {
            return false;
        }
        try {
            PackageManager packageManager = AppContextHolder.getContext().getPackageManager();
            if (packageManager == null) {
                return false;
            }
            // A missing package makes getApplicationInfo throw, which the catch turns into false.
            packageManager.getApplicationInfo(targetPackage, 0);
            return true;
        } catch (Exception unused) {
            return false;
        }
    }

    static {
        Context context = AppContextHolder.getContext();
        PackageManager packageManager = context.getPackageManager();
        packageName = context.getPackageName();
        String name = null;
        String codeText = null;
        int code = 0;
        // If the lookup fails, name and codeText stay null and the code stays 0, and the fields
        // get whatever trimSafe gives for null.
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
            name = packageInfo.versionName;
            // The same version code is kept both as trimmed text, which getVersionCode returns,
            // and as an int.
            codeText = "" + packageInfo.versionCode;
            code = packageInfo.versionCode;
        } catch (Exception e) {
            AppLogger.errorWithThrowable("PackageUtils", "PackageUtils", e);
        }
        versionName = StringUtils.trimSafe(name);
        versionCodeText = StringUtils.trimSafe(codeText);
        versionCodeNumber = code;
    }

    public static String getVersionName() {
        return versionName;
    }

    public static String getPackageName() {
        return packageName;
    }

    public static String getVersionCode() {
        return versionCodeText;
    }
}
