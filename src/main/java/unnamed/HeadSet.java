/*
 * Holds the headset facts a play report carries: whether a wired or Bluetooth set is connected,
 * and its device type, subtype and name, through plain accessors with no checks.
 */
package unnamed;

/**
 * The headset the song is played on, for play reports.
 */
public class HeadSet {
    /**
     * False until set, and the three strings stay null until set.
     */
    private boolean wiredBluetoothConnect;

    private String deviceType;

    private String deviceName;

    private String deviceSubType;

    public boolean isWiredBluetoothConnect() {
        return wiredBluetoothConnect;
    }

    public void setWiredBluetoothConnect(boolean wiredBluetoothConnect) {
        this.wiredBluetoothConnect = wiredBluetoothConnect;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceSubType() {
        return deviceSubType;
    }

    public void setDeviceSubType(String deviceSubType) {
        this.deviceSubType = deviceSubType;
    }
}
