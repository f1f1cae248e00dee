/*
 * Hook that InitCountryInfoBridge.getPrivacyKey calls with an UnLoginCountryAdapter as the result.
 */
package com.huawei.music.framework.core.kernel;

public interface UnLoginCountryCallback {

    interface UnLoginCountryResult {
    }

    void onResult(UnLoginCountryResult callback);
}
