// Stand-in for HMS GRS's com.huawei.hms.framework.common.grs.GrsUtils (not served): tells grs:// URLs apart.
package com.huawei.hms.framework.common.grs;

import java.util.Locale;

public final class GrsUtils {
    private static final String GRS_SCHEMA = "grs://";

    private GrsUtils() {
    }

    public static boolean isGRSSchema(String url) {
        return url != null && url.toLowerCase(Locale.ROOT).startsWith(GRS_SCHEMA);
    }
}
