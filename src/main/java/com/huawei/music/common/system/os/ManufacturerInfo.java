/*
 * Returns the device manufacturer from Build.MANUFACTURER after passing it through
 * StringUtils.emptyIfBlank.
 */
package com.huawei.music.common.system.os;

import android.os.Build;

import com.huawei.music.common.core.utils.StringUtils;

public class ManufacturerInfo {
    public static String getManufacturer() {
        return StringUtils.emptyIfBlank(Build.MANUFACTURER);
    }
}
