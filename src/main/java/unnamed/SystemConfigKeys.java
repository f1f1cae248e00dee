/*
 * Supplies system configuration key names. Each method returns one of two fixed key strings
 * depending on OSTypeUtils' SDK check, so callers read the right property without branching
 * themselves.
 */
package unnamed;

import com.huawei.music.common.system.os.OSTypeUtils;

public class SystemConfigKeys {

    /**
     * 获取key值
     * @return OptA的键值
     */
    public static String getOptaKey() {
        // The same check decides every key here, so all four getters switch together between the
        // msc.config and ro.config names.
        return OSTypeUtils.isHiHonorSdk33()
                ? "msc.config.opta" : "ro.config.hw_opta";
    }

    /**
     * 获取key值
     * @return OptB的键值
     */
    public static String getOptbKey() {
        return OSTypeUtils.isHiHonorSdk33()
                ? "msc.config.optb" : "ro.config.hw_optb";
    }

    /**
     * 获取key值
     * @return 多窗口优化的键值
     */
    public static String getMultiWindowOptKey() {
        return OSTypeUtils.isHiHonorSdk33()
                ? "msc.config.multiwindow_optimization" : "ro.config.hw_multiwindow_optimization";
    }

    /**
     * 获取key值
     * @return vplayer横屏开关的键值
     */
    public static String getVplayerLandKey() {
        return OSTypeUtils.isHiHonorSdk33()
                ? "msc.config.vplayer_land_enable" : "ro.config.hwvplayer_land_enable";
    }
}
