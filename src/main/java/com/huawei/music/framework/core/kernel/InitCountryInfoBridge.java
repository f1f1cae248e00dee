/*
 * Supplies country and privacy information to initialization. Each request goes to an optional
 * hook read from FrameworkGlobals at call time, with the caller's StringCallback wrapped in a new
 * per-request adapter. When a hook is absent, each method answers at once with a China default.
 * Exceptions thrown while invoking a hook are handled in two ways: the privacy-style and
 * online-support lookups report onFailure, while the device-country and UnLoginCountryCallback
 * lookups report success with an empty string.
 */
package com.huawei.music.framework.core.kernel;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.framework.core.context.FrameworkGlobals;
import com.huawei.music.framework.core.initservice.api.enums.PrivacyStyle;

import unnamed.PrivacyDataSource;
import unnamed.StringCallback;

public class InitCountryInfoBridge implements PrivacyDataSource {
    @Override
    public void setPrivacyStyle(String country, final StringCallback<PrivacyStyle> callback) {
        PrivacyStyleCallback injectFun = FrameworkGlobals.getPrivacyStyleCallback();
        AppLogger.info("Music_Fwk.InitCountryInfoBridgeImpl", "begin getPrivacyStyleByCountry:" + country);
        if (null == injectFun) {
            callback.onSuccess(PrivacyStyle.CHINA);
            AppLogger.info("Music_Fwk.InitCountryInfoBridgeImpl",
                    "onlineSupportCallback inject is null, support CN privacy only.");
            return;
        }
        if ("CN".equalsIgnoreCase(country)) {
            callback.onSuccess(PrivacyStyle.CHINA);
            AppLogger.info("Music_Fwk.InitCountryInfoBridgeImpl",
                    "return CHINA for cn country");
            return;
        }
        try {
            // The adapter holds the caller's callback for the hook to use. The result arrives
            // asynchronously unless the invocation throws.
            PrivacyStyleAdapter adapter = new PrivacyStyleAdapter(callback);
            injectFun.onResult(country, adapter);
        } catch (Exception e) {
            AppLogger.errorWithThrowable("Music_Fwk.InitCountryInfoBridgeImpl",
                    "getPrivacyStyleByCountry failed", e);
            callback.onFailure();
        }
    }

    @Override
    public void getPrivacyText(final StringCallback<String> callback) {
        // Fetches the device country through the DeviceCountryCallback hook, defaulting to "CN"
        // when none is registered.
        DeviceCountryCallback injectFun = FrameworkGlobals.getDeviceCountryCallback();
        AppLogger.info("Music_Fwk.InitCountryInfoBridgeImpl", "begin getDeviceCountry");
        if (null == injectFun) {
            callback.onSuccess("CN");
            AppLogger.info("Music_Fwk.InitCountryInfoBridgeImpl",
                    "getDeviceCountry inject is null, support CN device only.");
            return;
        }
        try {
            DeviceCountryAdapter adapter = new DeviceCountryAdapter(callback);
            injectFun.onResult(adapter);
        } catch (Exception e) {
            AppLogger.errorWithThrowable("Music_Fwk.InitCountryInfoBridgeImpl", "getDeviceCountry failed", e);
            // A throwing hook yields success with an empty string rather than onFailure.
            callback.onSuccess("");
        }
    }

    @Override
    public void setPrivacyAgreed(String country, final StringCallback<Boolean> callback) {
        OnlineSupportCallback injectFun = FrameworkGlobals.getOnlineSupportCallback();
        AppLogger.info("Music_Fwk.InitCountryInfoBridgeImpl", "begin getSupportOnlineByCountry");
        // Without a hook, online support is true only for exactly "CN". Unlike setPrivacyStyle,
        // this comparison is case-sensitive, so "cn" or null gives false.
        if (null == injectFun) {
            callback.onSuccess("CN".equals(country));
            AppLogger.info("Music_Fwk.InitCountryInfoBridgeImpl",
                    "onlineSupportCallback inject is null, support CN online only.");
            return;
        }
        try {
            OnlineSupportAdapter adapter = new OnlineSupportAdapter(callback);
            injectFun.onResult(country, adapter);
        } catch (Exception e) {
            AppLogger.errorWithThrowable("Music_Fwk.InitCountryInfoBridgeImpl",
                    "getSupportOnlineByCountry failed", e);
            callback.onFailure();
        }
    }

    @Override
    public void getPrivacyKey(final StringCallback<String> callback) {
        // Fetches a country through the UnLoginCountryCallback hook: "CN" when no hook is
        // registered, "" when the hook throws.
        UnLoginCountryCallback injectFun = FrameworkGlobals.getUnLoginCountryCallback();
        AppLogger.info("Music_Fwk.InitCountryInfoBridgeImpl", "begin getUnLoginCountry");
        if (null == injectFun) {
            callback.onSuccess("CN");
            AppLogger.info("Music_Fwk.InitCountryInfoBridgeImpl",
                    "getUnLoginCountry inject is null, support CN only.");
            return;
        }
        try {
            UnLoginCountryCallback.UnLoginCountryResult adapter = new UnLoginCountryAdapter(callback);
            injectFun.onResult(adapter);
        } catch (Exception e) {
            AppLogger.errorWithThrowable("Music_Fwk.InitCountryInfoBridgeImpl", "getUnLoginCountry failed", e);
            callback.onSuccess("");
        }
    }

    /**
     * Holds the caller's StringCallback for the hook that receives this adapter; the other three
     * adapters follow the same pattern for their hooks.
     */
    private static class PrivacyStyleAdapter implements PrivacyStyleCallback.PrivacyStyleResult {
        StringCallback<PrivacyStyle> callback;

        public PrivacyStyleAdapter(StringCallback<PrivacyStyle> callback) {
            this.callback = callback;
        }
    }

    private static class DeviceCountryAdapter implements DeviceCountryCallback.DeviceCountryResult {
        StringCallback<String> callback;

        public DeviceCountryAdapter(final StringCallback<String> callback) {
            this.callback = callback;
        }
    }

    private static class OnlineSupportAdapter implements OnlineSupportCallback.OnlineSupportResult {
        StringCallback<Boolean> callback;

        public OnlineSupportAdapter(final StringCallback<Boolean> callback) {
            this.callback = callback;
        }
    }

    private static class UnLoginCountryAdapter implements UnLoginCountryCallback.UnLoginCountryResult {
        StringCallback<String> callback;

        public UnLoginCountryAdapter(final StringCallback<String> callback) {
            this.callback = callback;
        }
    }
}
