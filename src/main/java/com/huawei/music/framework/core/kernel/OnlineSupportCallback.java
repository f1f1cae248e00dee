/*
 * Hook that InitCountryInfoBridge calls with a country and an OnlineSupportAdapter result object.
 */
package com.huawei.music.framework.core.kernel;

public interface OnlineSupportCallback {

    interface OnlineSupportResult {
    }

    void onResult(String country, OnlineSupportResult callback);
}
