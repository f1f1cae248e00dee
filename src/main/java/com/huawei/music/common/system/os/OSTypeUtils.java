/*
 * Sorts the running system into one OS value and caches that value for the process. getOs runs
 * detectOs only when the cache is empty, and every is* check goes through getOs except
 * isSpecialChannel and isSmallScreenOs. detectOs also sets the Honor API 33 flag and the special
 * channel flag, so neither flag means anything until getOs has run once. Detection checks these
 * sources in order: the OsBrandProvider brand, the manufacturer, the brand customisation flag and
 * the EMUI version property. If none of them matches, the result is AOSP.
 */
package com.huawei.music.common.system.os;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.system.EmuiUtils;
import com.huawei.music.common.system.PhoneConfig;

import java.util.Arrays;
import java.util.List;

import unnamed.BuildProperties;

/**
 * 操作系统类型信息
 *
 * 注意: 除了获取主分发类型之外，不要在其他地方给其他工具类添加判断入口。
 *
 */
public class OSTypeUtils {
    /**
     * 缓存操作系统类型
     */
    private static volatile OS cachedOs = null;

    /**
     * idroid渠道标识 (扩展渠道前两位为02)
     */
    private static volatile boolean specialChannel = false;

    /**
     * 荣耀设备且API级别不低于33
     */
    private static volatile boolean hiHonorSdk33 = false;

    /**
     * 操作系统.
     */
    public enum OS {
        UNKNOWN("UNKNOWN"),
        AOSP("AOSP"),
        EMUI("EMUI"),
        HarmonyOS("HarmonyOS"),
        HiHonor("HiHonor"),
        Custom("Custom");
        private final String name;

        OS(String name) {
            this.name = name;
        }

        /**
         * 除UNKNOWN外的所有类型.
         *
         * @return array.
         */
        public static OS[] allAsArray() {
            // Builds a new array on each call, so callers may change it. UNKNOWN is left out, and
            // detectOs never returns it either.
            return new OS[] {
                    AOSP,
                    EMUI,
                    HarmonyOS,
                    HiHonor,
                    Custom
            };
        }

        public static List<OS> allAsList() {
            return Arrays.asList(allAsArray());
        }

        public String getName() {
            return name;
        }
    }

    /**
     * 获取操作系统分发类型, 首次获取后缓存.
     *
     * @return 操作系统类型
     */
    public static OS getOs() {
        // detectOs returns a value on every path, so once the first call fills the cache, this
        // branch no longer runs detection.
        if (cachedOs == null) {
            cachedOs = detectOs();
            AppLogger.info("OSTypeUtils", "load OS success, os:" + cachedOs + ", idDroid:" + isSpecialChannel());
        }
        return cachedOs;
    }

    private static OS detectOs() {
        //厂商
        String manufacturer = ManufacturerInfo.getManufacturer();
        manufacturer = StringUtils.toUpperCaseSafe(manufacturer);
        String hmsOsBrand = OsBrandProvider.getOsBrand();
        boolean isHmsOsBrand = "harmony".equals(hmsOsBrand);

        // A harmony brand takes priority over every later check, including an Honor manufacturer.
        if (isHmsOsBrand) {
            return OS.HarmonyOS;
        }

        if ("HONOR".equals(manufacturer)) {
            // Example: magicApiLevel 33 sets the flag and 32 leaves it false, but both cases still
            // return HiHonor.
            if (BuildProperties.MagicBuildConstants.magicApiLevel >= 33) {
                hiHonorSdk33 = true;
            }
            return OS.HiHonor;
        }

        if (String.valueOf(1).equals(PhoneConfig.brandCustFlag)) {
            return OS.Custom;
        }

        if (!StringUtils.isEmptyChars(EmuiUtils.BuildProperties.EMUI_VERSION)) {
            return OS.EMUI;
        }

        String buildExtProperty = PhoneConfig.getExtChannel();
        AppLogger.info("OSTypeUtils", "load: Build2b2cExtChannel:" + buildExtProperty);
        // Example: an ext channel starting with 02 gives the prefix 02 and marks the special
        // channel. This check only runs on the AOSP fall-through, so devices matched by an earlier
        // branch never set the flag.
        String buildProduceCode = StringUtils.substringRange(buildExtProperty, 0, 2);
        if (StringUtils.equalsSafe("02", buildProduceCode)) {
            specialChannel = true;
        }
        return OS.AOSP;
    }

    /**
     * 是否是 Emui和hmos
     */
    public static boolean isEmuiOrHarmony() {
        return OS.EMUI.equals(getOs()) || OS.HarmonyOS.equals(getOs());
    }

    public static boolean isAosp() {
        return OS.AOSP.equals(getOs());
    }

    public static boolean isHiHonor() {
        return OS.HiHonor.equals(getOs());
    }

    public static boolean isHiHonorSdk33() {
        // The flag is set only in the Honor branch of detectOs, and the getOs call on the left
        // ensures detection has run before the flag is read.
        return OS.HiHonor.equals(getOs()) && hiHonorSdk33;
    }


    /**
     * 是否是idroid渠道.
     *
     * @return 是否为idroid渠道
     */
    public static boolean isSpecialChannel() {
        // Does not run detection itself, so this reads false until getOs has been called once.
        return specialChannel;
    }

    /**
     * A system for small screens, where the compact notification layout is used.
     */
    public static boolean isSmallScreenOs() {
        return unnamed.ColumnSystemHelper.isSmallScreen();
    }
}
