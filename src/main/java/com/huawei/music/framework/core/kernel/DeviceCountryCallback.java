/*
 * Hook that InitCountryInfoBridge calls with a DeviceCountryAdapter as the result object.
 */
package com.huawei.music.framework.core.kernel;

public interface DeviceCountryCallback {

    interface DeviceCountryResult {
    }

    void onResult(DeviceCountryResult callback);
}
