package com.huawei.music.framework.core.context;

/**
 * 设备ID信息提供者
 */
public interface DeviceIdProvider {

    /**
     * 获取device id
     *
     * @return id
     */
    DeviceId getPrimaryDeviceId();

    /**
     * 获取设备次标识
     *
     * @return id
     */
    DeviceId getSecondaryDeviceId();

    /**
     * 获取设备第三标识
     *
     * @return id
     */
    DeviceId getTertiaryDeviceId();

    /**
     * 获取设备标签
     *
     * @return tag
     */
    String getDeviceTag();
}
