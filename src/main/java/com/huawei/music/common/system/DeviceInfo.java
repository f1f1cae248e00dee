/*
 * Exposes the device id by forwarding to DeviceIdProvider.getDeviceId, adding nothing.
 */
package com.huawei.music.common.system;

/**
 * Device facts for reports.
 */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    public static String getDeviceId() {
        return DeviceIdProvider.getDeviceId();
    }
}
