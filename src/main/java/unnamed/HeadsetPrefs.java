/*
 * Stores two headset-control switches as booleans in the "share_prefrence_settings" store; both
 * read as true until a value is written.
 */
package unnamed;

/**
 * 线控设置
 *
 */
public final class HeadsetPrefs {

    /**
     * 记录是否开启线控开关
     *
     * @param status 是否开启线控属性
     */
    public static void setHeadsetControl(boolean status) {
        SharedPrefs.putBoolean("share_prefrence_settings", "headset_control", status);
    }

    /**
     * 获取是否开启线控开关
     *
     * @return 是否开启线控开关
     */
    public static boolean isHeadsetControl() {
        return SharedPrefs.getBoolean("share_prefrence_settings", "headset_control", true);
    }

    /**
     * 记录是否开启线控开关
     *
     * @param status true表示开启线控开关
     */
    public static void setLineHeadsetControl(boolean status) {
        // Uses a separate key from headset_control, so writing one leaves the other unchanged.
        SharedPrefs.putBoolean("share_prefrence_settings", "line_headset_control", status);
    }

    /**
     * 获取是否开启线控开关
     *
     * @return 是否开启线控开关
     */
    public static boolean isLineHeadsetControl() {
        return SharedPrefs.getBoolean("share_prefrence_settings", "line_headset_control", true);
    }
}
