/*
 * Declares the account contract for a user type T that extends User. It covers login and
 * auto-login, logout, token retrieval, HMS account data, VIP and coin updates, and account
 * deregistration. Results that arrive later are delivered through ResultCallback. The current user
 * is available both directly and as LiveData. Methods that return a value, such as those ending in
 * Sync, answer without a callback.
 */
package com.huawei.music.platform.commonservice.account;

import android.os.Bundle;

import androidx.lifecycle.LiveData;

import com.huawei.music.common.core.utils.INoProguard;
import com.huawei.music.platform.commonservice.account.bean.AccountBeanMarker;

import java.util.Map;

import unnamed.ResultCallback;

public interface AccountService<T extends User> extends INoProguard {

    void init();

    /**
     * Observers of the returned LiveData are notified whenever the implementation sets a new T
     * value.
     */
    LiveData<T> getLiveUserInfo();

    T getHmsUserInfoWithAIDL();

    /**
     * Takes and returns the base User type rather than T, so callers may need a cast to get the
     * concrete type.
     */
    User copyUser(User user);

    boolean isSDKLoginWithoutAuto();

    boolean isLogging();

    void updateUserInfo();

    void autoLogin(ResultCallback<T> result);

    void setForbiddenBackgroundedAutoLogin(boolean isForbidden);

    void doBackgroundAutoLoginCheck();

    void login(AccountBeanMarker accountBean, ResultCallback<T> result);

    boolean isSDKLoginSync();

    void login(ResultCallback<T> result);

    void loginWithClean(AccountBeanMarker accountBean, ResultCallback<T> result);

    /**
     * Deprecated. The overload that takes an AccountBeanMarker is the supported form.
     */
    @Deprecated
    void loginWithClean(ResultCallback<T> result);

    boolean isAosp();

    boolean isSDKLogin();

    boolean hasLogin();

    T getUserInfo();

    void logout(boolean isNeedMute);

    void startCheckUserToken();

    void setSdkLoginTime(long time);

    void cleanCallback(boolean isSetNull);

    void onBuyVipSuccess(boolean isNeedClear);

    void dailyAuth();

    void updateHmsInfo();

    void updateGradeInfo();

    String generateLoginRequest(String loginNonce, long terminal);

    void refreshSDKLongin(SdkLoginListener loginListener);

    void onRechargeIconSuccess(String language);

    void getSystemUserByAIDL(ResultCallback<T> result, boolean autoLogin, boolean isSystem);

    void clearUserInfoWithAIDL();

    void getNewHmsAccessToken(ResultCallback<String> result);

    String getMusicAccessTokenSync(boolean forceUpdate, boolean includeSystem);

    void updateVcurrCoin(ResultCallback<String> result);

    void resetAutoLogin();

    void allowAutoLogin();

    boolean isAllowAutoLogin();

    void setAllowAutoLoginAndUpdate(boolean allowAutoLogin);

    void checkDeRegistration(ResultCallback<Integer> resultCallback);

    void deRegistrationService(ResultCallback<Boolean> resultCallback);

    void checkHwIdPassword(ResultCallback<Bundle> resultCallback);

    void enterHwId();

    void enterBigScreenHwId();

    void cleanToken();

    /**
     * No-argument form that sits beside the autoLogin overload taking a ResultCallback.
     */
    void autoLogin();

    String getPublicKeyPair();

    void migrationUserInfo(Map<String, String> userInfo);
}
