package com.huawei.music.playback;

/**
 * 耳机/蓝牙操作接口
 *
 */
public abstract class IHeadSetBluetoothApi {

    /**
     * 设置蓝牙是否已经请求过读取设备信息
     */
    public abstract void setBleHasRequested(boolean hasRequested);


    /**
     * 获取蓝牙是否打开并连接
     *
     * @return bool
     */
    public abstract boolean isChecked();

    /**
     * 获取是否连接有线耳机
     *
     * @return bool
     */
    public abstract boolean getIsWiredBluetoothConnect();

    /**
     * 获取是否为线控耳机
     *
     * @return bool
     */
    public abstract boolean getLineControlHeadSet();

    /**
     * 获取蓝牙设备名称
     *
     * @return string
     */
    public abstract String getDeviceName();

    /**
     * 获取蓝牙设备大类
     *
     * @return string
     */
    public abstract String getDeviceType();

    /**
     * 获取蓝牙设备子类
     *
     * @return string
     */
    public abstract String getDeviceSubType();

    /**
     * 车载蓝牙是否连接
     *
     * @return boolean
     */
    public abstract boolean isCarBluetoothConnected();

}
