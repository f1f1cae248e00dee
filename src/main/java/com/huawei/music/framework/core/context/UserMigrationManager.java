/*
 * Passes user migration parameters from a ParamHolder to the account service at startup. initData
 * returns early without a reset when the holder is null, disabled or has no parameters. Otherwise
 * it looks up AccountService through the MusicContext singleton and hands the map over. It then
 * resets the holder, even when the context or the service is missing.
 */
package com.huawei.music.framework.core.context;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.platform.commonservice.account.AccountService;

import java.util.Map;

import unnamed.LazyHolder;
import unnamed.ParamHolder;

public class UserMigrationManager {
    private static final String TAG = "Music_Fwk.UserMigrationMgr";

    private static final LazyHolder<UserMigrationManager> instance = new LazyHolder<UserMigrationManager>() {
        @Override
        protected UserMigrationManager createValue() {
            return new UserMigrationManager();
        }
    };

    private UserMigrationManager() {
    }

    public static void initData(ParamHolder migrationUserCallback) {
        if (migrationUserCallback == null) {
            AppLogger.info(TAG, "initData: migrationUserCallback is null, ignore migrate.");
            return;
        }
        if (!migrationUserCallback.isEnabled()) {
            AppLogger.info(TAG, "initData: isNeedMigrate is false, ignore migrate.");
            return;
        }
        Map<String, String> migrateInfo = migrationUserCallback.getParams();
        if (ArrayUtils.isEmpty(migrateInfo)) {
            AppLogger.warn(TAG, "initData: migrateInfo is empty.");
            return;
        }

        // Null until PlatformApplication publishes the context in its create step. The hand-over
        // is then skipped, but the reset below still runs.
        MusicContext musicContext = MusicContext.getInstance();
        if (musicContext != null) {
            AppLogger.info(TAG, "get musicContext");
            AccountService accountService = musicContext.getService(AccountService.class);
            if (accountService != null) {
                AppLogger.info(TAG, "get accountService");
                accountService.migrationUserInfo(migrateInfo);
            }

        }
        AppLogger.info(TAG, "initData: initData finish.");

        migrationUserCallback.reset();
    }
}
