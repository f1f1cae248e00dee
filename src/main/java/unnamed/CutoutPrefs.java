/*
 * Reads and writes screen settings kept in SharedPrefs: the saved cutout height in "screen_data"
 * and a landscape switch in "share_prefrence_settings".
 */
package unnamed;

/**
 * 刘海屏配置参数
 */
public class CutoutPrefs {

    /**
     * 记录全屏下刘海区域高度
     */
    public static void setCutoutArea(int area) {
        SharedPrefs.putInt("screen_data", "cutout_area", area);
    }

    /**
     * 是否开启横屏
     */
    public static boolean isLandSwitchOn() {
        // Only a stored 1 counts as on, so the default 2 makes an unset switch read as off.
        return SharedPrefs.getInt("share_prefrence_settings", "land_switch", 2) == 1;
    }

    /**
     * 获取刘海屏区域高度
     */
    public static int getCutoutArea() {
        // Returns -1 until a height has been saved.
        return SharedPrefs.getInt("screen_data", "cutout_area", -1);
    }
}
