/*
 * Plain mutable record of one renderer: serial number, device type, name and an int icon value,
 * each set and read by accessors that check nothing. IMediaController returns lists of these from
 * getCurDeviceList and accepts one in connectDevice.
 */
package com.android.mediacenter.localmusic.dlna;

/**
 * A DLNA renderer found by a device scan.
 */
public class DlnaDevice {
    private String serialNumber;
    private String deviceType;
    private String name;
    /**
     * A primitive int, so an icon that was never set reads as 0, not null.
     */
    private int deviceIcon;

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDeviceIcon() {
        return deviceIcon;
    }

    public void setDeviceIcon(int deviceIcon) {
        this.deviceIcon = deviceIcon;
    }
}
