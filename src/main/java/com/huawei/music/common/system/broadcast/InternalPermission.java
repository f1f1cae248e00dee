/*
 * Lazily reads the internal broadcast permission from the string resource
 * platform_common_internal_permission and caches it. While the cached value is blank, each call
 * reads the resource again. If the resource holds the literal DEFAULT_PERMISSION, the call throws
 * IllegalArgumentException instead of returning it.
 */
package com.huawei.music.common.system.broadcast;

import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.system.R;

final class InternalPermission {
    private static String internalPermission = "";

    static String getInternalPermission() {
        if (StringUtils.isBlank(internalPermission)) {
            internalPermission = ResUtils.getStringSafe(R.string.platform_common_internal_permission);
            if (internalPermission.equals("DEFAULT_PERMISSION")) {
                throw new IllegalArgumentException(
                        "INTERNAL_PERMISSION should specified in strings.xml first");
            }
        }
        return internalPermission;
    }
}
