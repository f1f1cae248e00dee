/*
 * Implements AccountService with no signed-in user. Every method taking a ResultCallback goes
 * through refuse, which logs and reports ERROR_NOT_SIGNED_IN with a fixed message. Most queries
 * answer false, null or the empty string. The only state is liveUser, which init and logout set to
 * null, and allowAutoLogin. resetAutoLogin, allowAutoLogin and setAllowAutoLoginAndUpdate write
 * that flag and isAllowAutoLogin reads it.
 */
package com.huawei.music.platform.commonservice.login.impl;

import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.platform.commonservice.account.AccountService;
import com.huawei.music.platform.commonservice.account.SdkLoginListener;
import com.huawei.music.platform.commonservice.account.User;
import com.huawei.music.platform.commonservice.account.bean.AccountBeanMarker;

import java.util.Map;

import unnamed.ResultCallback;

/**
 * Stand-in for the account service, which signs in through the HMS account kit (not available here): there is
 * never a signed-in user; every sign-in request fails with ERROR_NOT_SIGNED_IN and user queries give none.
 */
public class AccountServiceImpl implements AccountService<User> {
    /**
     * Every refused request receives this same code through onError, whichever request it was.
     */
    public static final int ERROR_NOT_SIGNED_IN = -1;

    private static final String TAG = "AccountServiceImpl";

    private static final String NOT_SIGNED_IN = "account service not available: signed out";

    /**
     * Observers of getLiveUserInfo watch this instance; it is only ever given null.
     */
    private final MutableLiveData<User> liveUser = new MutableLiveData<>();

    /**
     * Starts false; only the auto-login setters below change it, and no login method reads it.
     */
    private boolean allowAutoLogin = false;

    /**
     * Logs on every call, even with a null callback, so refused requests still show in the log.
     * The callback is invoked synchronously on the caller's thread.
     */
    private static <T> void refuse(ResultCallback<T> result) {
        AppLogger.info(TAG, NOT_SIGNED_IN);
        if (result != null) {
            result.onError(ERROR_NOT_SIGNED_IN, NOT_SIGNED_IN);
        }
    }

    @Override
    public void init() {
        // postValue delivers on the main thread later, so observers see null some time after init
        // returns.
        liveUser.postValue(null);
    }

    @Override
    public LiveData<User> getLiveUserInfo() {
        return liveUser;
    }

    @Override
    public User getHmsUserInfoWithAIDL() {
        return null;
    }

    @Override
    public User copyUser(User user) {
        // Returns the same instance, not a copy.
        return user;
    }

    @Override
    public boolean isSDKLoginWithoutAuto() {
        return false;
    }

    @Override
    public boolean isLogging() {
        return false;
    }

    @Override
    public void updateUserInfo() {
    }

    @Override
    public void autoLogin(ResultCallback<User> result) {
        refuse(result);
    }

    @Override
    public void setForbiddenBackgroundedAutoLogin(boolean isForbidden) {
    }

    @Override
    public void doBackgroundAutoLoginCheck() {
    }

    @Override
    public void login(AccountBeanMarker accountBean, ResultCallback<User> result) {
        refuse(result);
    }

    @Override
    public boolean isSDKLoginSync() {
        return false;
    }

    @Override
    public void login(ResultCallback<User> result) {
        refuse(result);
    }

    @Override
    public void loginWithClean(AccountBeanMarker accountBean, ResultCallback<User> result) {
        refuse(result);
    }

    @Override
    public void loginWithClean(ResultCallback<User> result) {
        refuse(result);
    }

    @Override
    public boolean isAosp() {
        // The only boolean query here that answers true.
        return true;
    }

    @Override
    public boolean isSDKLogin() {
        return false;
    }

    @Override
    public boolean hasLogin() {
        return false;
    }

    @Override
    public User getUserInfo() {
        return null;
    }

    @Override
    public void logout(boolean isNeedMute) {
        // isNeedMute is ignored; logout only posts null again.
        liveUser.postValue(null);
    }

    @Override
    public void startCheckUserToken() {
    }

    @Override
    public void setSdkLoginTime(long time) {
    }

    @Override
    public void cleanCallback(boolean isSetNull) {
    }

    @Override
    public void onBuyVipSuccess(boolean isNeedClear) {
    }

    @Override
    public void dailyAuth() {
    }

    @Override
    public void updateHmsInfo() {
    }

    @Override
    public void updateGradeInfo() {
    }

    @Override
    public String generateLoginRequest(String loginNonce, long terminal) {
        // An empty request for any nonce and terminal.
        return "";
    }

    @Override
    public void refreshSDKLongin(SdkLoginListener loginListener) {
    }

    @Override
    public void onRechargeIconSuccess(String language) {
    }

    @Override
    public void getSystemUserByAIDL(ResultCallback<User> result, boolean autoLogin, boolean isSystem) {
        refuse(result);
    }

    @Override
    public void clearUserInfoWithAIDL() {
    }

    @Override
    public void getNewHmsAccessToken(ResultCallback<String> result) {
        refuse(result);
    }

    @Override
    public String getMusicAccessTokenSync(boolean forceUpdate, boolean includeSystem) {
        // No token: the empty string whatever forceUpdate and includeSystem are.
        return "";
    }

    @Override
    public void updateVcurrCoin(ResultCallback<String> result) {
        refuse(result);
    }

    @Override
    public void resetAutoLogin() {
        allowAutoLogin = false;
    }

    @Override
    public void allowAutoLogin() {
        allowAutoLogin = true;
    }

    @Override
    public boolean isAllowAutoLogin() {
        return allowAutoLogin;
    }

    @Override
    public void setAllowAutoLoginAndUpdate(boolean allowAutoLogin) {
        // Only assigns the flag; no other state changes.
        this.allowAutoLogin = allowAutoLogin;
    }

    @Override
    public void checkDeRegistration(ResultCallback<Integer> resultCallback) {
        refuse(resultCallback);
    }

    @Override
    public void deRegistrationService(ResultCallback<Boolean> resultCallback) {
        refuse(resultCallback);
    }

    @Override
    public void checkHwIdPassword(ResultCallback<Bundle> resultCallback) {
        refuse(resultCallback);
    }

    @Override
    public void enterHwId() {
    }

    @Override
    public void enterBigScreenHwId() {
    }

    @Override
    public void cleanToken() {
    }

    @Override
    public void autoLogin() {
        // Passes null, so refuse only logs; there is no callback to report to.
        refuse(null);
    }

    @Override
    public String getPublicKeyPair() {
        return "";
    }

    @Override
    public void migrationUserInfo(Map<String, String> userInfo) {
    }
}
