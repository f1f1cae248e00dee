/*
 * Tells whether the app runs as the device's system user, through UserManager.isSystemUser.
 */
package com.huawei.music.common.system;

import android.content.Context;
import android.os.UserManager;

import unnamed.AppContextHolder;

/**
 * Facts about the device user running the app.
 */
public final class UserUtils {
    private UserUtils() {
    }

    public static boolean isAdminUser() {
        UserManager manager = (UserManager) AppContextHolder.getContext().getSystemService(Context.USER_SERVICE);
        // A missing UserManager counts as not admin.
        return manager != null && manager.isSystemUser();
    }
}
