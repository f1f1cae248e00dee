/*
 * Answers a login-state query for initialization by looking up the AccountService in the
 * ServiceRegistry and checking login off the calling thread. onResult validates the callback and
 * the service synchronously, then submits fetchLoginInfo to the core background pool.
 * fetchLoginInfo either reports a logged-out state at once or asks the account service for the
 * system user. SystemUserCallback then turns that asynchronous answer into success or failure on
 * the same InitLoginStateCallback. Apart from the early failures in onResult, the callback is
 * invoked on a background thread or on whichever thread the account service replies on.
 */
package com.huawei.music.framework.core.kernel;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.BackgroundTaskUtils;
import com.huawei.music.framework.core.context.ServiceRegistry;
import com.huawei.music.platform.commonservice.account.AccountService;
import com.huawei.music.platform.commonservice.account.User;

import unnamed.ResultCallback;
import unnamed.InitAccountBridge;
import unnamed.LoginStateInfo;
import unnamed.InitLoginStateCallback;

public class AccountLoginInfoBridge implements InitAccountBridge {
    private final ServiceRegistry serviceLocator;

    public AccountLoginInfoBridge(ServiceRegistry serviceLocator) {
        this.serviceLocator = serviceLocator;
    }

    /**
     * Runs on the core pool. When SDK login is off, it reports success with a not-logged-in state
     * and an empty second field rather than a failure. Otherwise the result arrives later through
     * SystemUserCallback.
     */
    private static void fetchLoginInfo(AccountService accountService, final InitLoginStateCallback callback) {
        AppLogger.info("Music_Fwk.InitAccountBridget", "getAccountLoginInfo begin in thread");
        // sdk login
        if (!accountService.isSDKLogin()) {
            AppLogger.info("Music_Fwk.InitAccountBridget",
                    "getAccountLoginInfo: sdkLogin is false.");
            callback.onSuccess(new LoginStateInfo(false, ""));
            return;
        }

        AppLogger.info("Music_Fwk.InitAccountBridget",
                "getAccountLoginInfo begin from getSystemUserByAIDL");
        // 查询 hms 是否登录
        accountService.getSystemUserByAIDL(new SystemUserCallback(callback), false, false);

    }

    @Override
    public void onResult(final InitLoginStateCallback callback) {
        // A null callback leaves nothing to notify, so the request is dropped after logging.
        if (null == callback) {
            AppLogger.error("Music_Fwk.InitAccountBridget",
                    "getAccountLoginInfo: InitLoginStateCallback is null.");
            return;
        }
        AccountService accountService = serviceLocator.getService(AccountService.class);
        if (null == accountService) {
            AppLogger.error("Music_Fwk.InitAccountBridget",
                    "getAccountLoginInfo: accountService is null.");
            // A missing service fails synchronously on the caller's thread, before anything is
            // submitted.
            callback.onFailed("getAccountLoginInfo accountService is null");
            return;
        }

        AppLogger.info("Music_Fwk.InitAccountBridget", "getAccountLoginInfo begin");

        // Both null cases are handled before submitting, so fetchLoginInfo can assume a non-null
        // service and callback.
        BackgroundTaskUtils.submitToCorePool(() -> fetchLoginInfo(accountService, callback));
    }

    /**
     * get home country result callback.
     *
     */
    private static class SystemUserCallback implements ResultCallback<User> {
        private final InitLoginStateCallback callback;

        public SystemUserCallback(InitLoginStateCallback callback) {
            this.callback = callback;
        }

        /**
         * Any error from the system-user lookup becomes onFailed, with the numeric code in the
         * message.
         */
        @Override
        public void onError(int errorCode, String msg) {
            AppLogger.error("Music_Fwk.InitAccountBridget",
                    "getSystemUserByAIDL#onError: errorCode = " + errorCode);
            callback.onFailed("errorCode = " + errorCode);
        }

        @Override
        public void onSuccess(User result) {
            // The logged-in LoginStateInfo carries the value the User returns from getAccessToken
            // as its second field.
            String hmsHomeCountry = result.getAccessToken();
            AppLogger.info("Music_Fwk.InitAccountBridget",
                    "getSystemUserByAIDL#onSuccess");
            callback.onSuccess(new LoginStateInfo(true, hmsHomeCountry));
        }
    }
}
