/*
 * Static holder for the app-supplied callbacks, stores and init-state markers that framework
 * startup reads. All fields are static, so every FrameworkGlobals instance sees the same values,
 * including the one FrameworkInjector.doInject passes to onInject. Each getter returns its field
 * as-is, null if never assigned. MusicContext reads the markers when it builds the ServiceManager,
 * and reads the service config, name-value store and migration callback in initData.
 */
package com.huawei.music.framework.core.context;

import com.huawei.music.framework.core.kernel.DeviceCountryCallback;
import com.huawei.music.framework.core.kernel.InitStateMarker;
import com.huawei.music.framework.core.kernel.OnlineSupportCallback;
import com.huawei.music.framework.core.kernel.PrivacyStyleCallback;
import com.huawei.music.framework.core.kernel.RegionChangeDialog;
import com.huawei.music.framework.core.kernel.RegionChangeDialogWithError;
import com.huawei.music.framework.core.kernel.ShowPrivacyDialogCallback;
import com.huawei.music.framework.core.kernel.UnLoginCountryCallback;
import com.huawei.music.framework.core.storage.NameValueStore;

import unnamed.ParamHolder;
import unnamed.PlatformServiceConfig;
import unnamed.TabConfigListener;
import unnamed.VoidCallback;

/**
 * 框架初始化全局使用的一些工具和信息
 */
public class FrameworkGlobals implements InjectionContext {
    /**
     * Read by MusicContext.initData and passed to ServiceManager.init.
     */
    private static PlatformServiceConfig platformServiceConfig;
    /**
     * The region-change dialog and its variant with an error are returned as stored, with no
     * fallback between the two.
     */
    private static RegionChangeDialog regionChangeDialog;
    private static RegionChangeDialogWithError regionChangeDialogWithError;

    /**
     * Country, online-support, privacy-style and not-logged-in country callbacks, each exposed
     * through its own getter.
     */
    private static DeviceCountryCallback deviceCountryCallback;
    private static OnlineSupportCallback onlineSupportCallback;
    private static PrivacyStyleCallback privacyStyleCallback;
    private static UnLoginCountryCallback unLoginCountryCallback;

    /**
     * Callback returned by getBeforeToOnlineCallback.
     */
    private static VoidCallback beforeToOnlineCallback;

    /**
     * Privacy-dialog callback returned by getPrivacyDialogCallback.
     */
    private static ShowPrivacyDialogCallback privacyDialogCallback;

    /**
     * This and the other InitStateMarker fields are read in MusicContext.createServiceManager and
     * passed to ActivateAnnotation.setServices. They must hold their values before a MusicContext
     * is constructed.
     */
    private static InitStateMarker accountLoginInfo;

    private static InitStateMarker countryInfo;

    private static InitStateMarker serviceInfo;

    private static InitStateMarker configInfo;

    private static InitStateMarker compulsoryLoginInfo;

    private static InitStateMarker feedbackInfo;
    /**
     * Listener returned by getTabConfigListener.
     */
    private static TabConfigListener tabConfigListener;
    /**
     * Handed to NameValueManager.init from MusicContext.initData.
     */
    private static NameValueStore nameValueStore;
    /**
     * Handed to UserMigrationManager.initData from MusicContext.initData.
     */
    private static ParamHolder migrationUserCallback;

    public static TabConfigListener getTabConfigListener() {
        return tabConfigListener;
    }

    public static NameValueStore getNameValueStore() {
        return nameValueStore;
    }

    public static ParamHolder getMigrationUserCallback() {
        return migrationUserCallback;
    }

    public static RegionChangeDialog getRegionChangeDialog() {
        return regionChangeDialog;
    }

    public static RegionChangeDialogWithError getRegionChangeDialogWithError() {
        return regionChangeDialogWithError;
    }

    public static ShowPrivacyDialogCallback getPrivacyDialogCallback() {
        return privacyDialogCallback;
    }

    public static VoidCallback getBeforeToOnlineCallback() {
        return beforeToOnlineCallback;
    }

    public static DeviceCountryCallback getDeviceCountryCallback() {
        return deviceCountryCallback;
    }

    public static UnLoginCountryCallback getUnLoginCountryCallback() {
        return unLoginCountryCallback;
    }

    public static PlatformServiceConfig getPlatformServiceConfig() {
        return platformServiceConfig;
    }

    public static OnlineSupportCallback getOnlineSupportCallback() {
        return onlineSupportCallback;
    }

    public static PrivacyStyleCallback getPrivacyStyleCallback() {
        return privacyStyleCallback;
    }

    public static InitStateMarker getAccountLoginInfo() {
        return accountLoginInfo;
    }

    public static InitStateMarker getCountryInfo() {
        return countryInfo;
    }

    public static InitStateMarker getServiceInfo() {
        return serviceInfo;
    }

    public static InitStateMarker getConfigInfo() {
        return configInfo;
    }

    public static InitStateMarker getCompulsoryLoginInfo() {
        return compulsoryLoginInfo;
    }

    public static InitStateMarker getFeedbackInfo() {
        return feedbackInfo;
    }
}
