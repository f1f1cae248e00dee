/*
 * Runs a content provider whose only working entry point is call. For the method
 * checkResIsSupportToSearch it returns a bundle naming SystemSettingActivity with IS_SUPPORT true;
 * for any other method it returns an empty bundle. onCreate initializes AppContextHolder with the
 * application context. The data methods are stubs: query, getType and insert return null, and
 * update and delete report zero rows.
 */
package com.huawei.music.local.content.ui.setting.systemsetting;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.StringUtils;

import unnamed.AppContextHolder;

/**
 * 系统设置其他信息内容提供者
 *
 */
public class SystemSettingProvider extends ContentProvider {
    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        super.attachInfo(context, info);
        AppLogger.info("SystemSettingProvider", "attachInfo: .....");
    }

    @Override
    public Bundle call(String method, @Nullable String arg, @Nullable Bundle bundle) {
        AppLogger.info("SystemSettingProvider", "method " + method);
        // A new bundle is returned on every call, never null, so callers can read keys without a
        // null check.
        Bundle resultBundle = new Bundle();
        // arg and bundle are ignored; only the method name chooses the reply.
        if (StringUtils.equalsSafe(method, "checkResIsSupportToSearch")) {
            String className = "com.huawei.music.local.content.ui.setting.systemsetting.SystemSettingActivity";
            // The fully qualified activity name is the value stored under className.
            resultBundle.putString("className", className);
            resultBundle.putBoolean("IS_SUPPORT", true);
        }
        return resultBundle;
    }

    @Override
    public boolean onCreate() {
        AppContextHolder.init(getContext().getApplicationContext());
        AppContextHolder.init(getContext().getApplicationContext());
        // Returning true tells the platform the provider loaded successfully.
        return true;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
            @Nullable String[] selectionArgs) {
        // Reports zero rows changed for any uri or values.
        return 0;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
            @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // No cursor is offered; query yields null for every uri.
        return null;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }
}
