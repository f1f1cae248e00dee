package com.huawei.music.common.system;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.huawei.music.common.core.log.AppLogger;

/**
 * 权限检查类
 */
public class MusicPermissionChecker {
    /**
     * 检测权限是否授权
     * @param context 上下文
     * @param permission 权限
     * @return 授权结果 0：已授权；其他值：未授权；检测权限发生异常时返回 -1
     */
    public static int checkPermission(Context context, String permission) {
        // Any failure maps to PERMISSION_DENIED, so callers comparing against PERMISSION_GRANTED
        // treat it as not granted.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return ContextCompat.checkSelfPermission(context, permission);
            }
            return PermissionChecker.checkSelfPermission(context, permission);
        } catch (Exception e) {
            AppLogger.errorWithThrowable("MusicPermissionChecker", "checkPermission failed", e);
            return PackageManager.PERMISSION_DENIED;
        }
    }
}
