/*
 * Hook that InitCountryInfoBridge calls with non-"CN" countries and a PrivacyStyleAdapter result.
 */
package com.huawei.music.framework.core.kernel;

public interface PrivacyStyleCallback {

    interface PrivacyStyleResult {
    }

    void onResult(String country, PrivacyStyleResult callback);
}
