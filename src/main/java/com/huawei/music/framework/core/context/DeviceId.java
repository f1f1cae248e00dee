/*
 * Immutable pairing of a device identifier string with its Type, plus a timestamp that can be set
 * once. toString masks the identifier so it does not appear in logs. Each Type constant carries a
 * fixed integer through getValue.
 */
package com.huawei.music.framework.core.context;

/**
 * UDID/IMEI/SN/VUDID device id封装类
 */
public class DeviceId {
    /**
     * 未设置时间戳默认值
     */
    private static final long TIME_STAMP_DEFAULT_VALUE = -2L;
    /**
     * 时间戳
     */
    private long timestamp = TIME_STAMP_DEFAULT_VALUE;
    /**
     * device id
     */
    private final String deviceId;
    /**
     * device id类型
     */
    private final Type type;

    public DeviceId(String deviceId, Type type) {
        this.deviceId = deviceId;
        this.type = type;
    }

    /**
     * 时间戳，仅在未设置时生效
     */
    public DeviceId withTimestamp(long timestamp) {
        // The first accepted value sticks: withTimestamp(5).withTimestamp(7) leaves 5. Passing -2
        // keeps the field unset, so a later call can still set it.
        if (this.timestamp == TIME_STAMP_DEFAULT_VALUE) {
            this.timestamp = timestamp;
        }
        return this;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public Type getType() {
        return type;
    }

    /**
     * 时间戳
     */
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        // The identifier is replaced by asterisks, so logging this object shows only the type.
        return "DeviceId{" + "deviceId=" + " ********* " + "', type=" + type + '}';
    }

    /**
     * 唯一设备标识类型
     */
    public enum Type {
        /**
         * UDID
         */
        UDID(9),

        /**
         * IMEI
         */
        IMEI(0),

        /**
         * SN
         */
        SN(-1),

        /**
         * UUID
         */
        UUID(6),

        /**
         * VUDID
         */
        VUDID(11);

        /**
         * The integer code fixed per constant, read through getValue; for example, UDID is 9 and
         * SN is -1.
         */
        private int value;

        Type(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
