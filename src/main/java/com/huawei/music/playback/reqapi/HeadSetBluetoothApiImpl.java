/*
 * Singleton headset Bluetooth api in which the connection and device queries are fixed at false or
 * null. Only the line-control and checkbox queries read real state, from HeadsetPrefs and
 * HeadsetControlState. setBleHasRequested stores nothing, so no call changes what the other
 * methods return.
 */
package com.huawei.music.playback.reqapi;

import com.huawei.music.playback.IHeadSetBluetoothApi;

import unnamed.HeadsetControlState;
import unnamed.HeadsetPrefs;

/** 车机蓝牙apiImpl */
public final class HeadSetBluetoothApiImpl extends IHeadSetBluetoothApi {
    private static final String TAG = "BleApiImpl";
    /**
     * Eagerly created; inst() always hands out this one object.
     */
    private static final HeadSetBluetoothApiImpl INSTANCE = new HeadSetBluetoothApiImpl();

    private HeadSetBluetoothApiImpl() {
    }

    /**
     * getInstance method
     *
     * @return HeadSetBluetoothApi
     */
    public static HeadSetBluetoothApiImpl inst() {
        return INSTANCE;
    }

    /**
     * getDeviceType method
     *
     * @return String
     */
    @Override
    public String getDeviceType() {
        // A null device type, like the name and subtype below; callers must handle null.
        return null;
    }

    /**
     * 声明一个方法，判断是否已经连接线控蓝牙耳机
     *
     * @return boolean
     */
    @Override
    public boolean isCarBluetoothConnected() {
        return false;
    }

    /**
     * isLineHeadsetControl method
     *
     * @return boolean
     */
    @Override
    public boolean getLineControlHeadSet() {
        // Delegates to the stored line-headset-control preference.
        return HeadsetPrefs.isLineHeadsetControl();
    }

    /**
     * 判断蓝牙耳机是否 上传了存放歌曲名称的数据
     *
     * @return boolean
     */
    @Override
    public boolean getIsWiredBluetoothConnect() {
        return false;
    }

    /**
     * 获取蓝牙连接设备名称
     *
     * @return 蓝牙连接设备名称
     */
    @Override
    public String getDeviceName() {
        return null;
    }

    /**
     * 获取蓝牙连接设备的SubType
     *
     * @return 蓝牙连接设备的SubType
     */
    @Override
    public String getDeviceSubType() {
        return null;
    }

    /**
     * 是否显示线控选框
     *
     * @return 是否显示线控选框
     */
    @Override
    public boolean isChecked() {
        // Reads the control state on each call; nothing is cached here.
        return HeadsetControlState.isEnabled();
    }

    /**
     * 是否发送过connect请求
     *
     * @param request boolean
     */
    @Override
    public void setBleHasRequested(boolean request) {
    }
}
