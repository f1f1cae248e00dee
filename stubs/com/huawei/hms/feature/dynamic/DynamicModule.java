// Stand-in for HMS's com.huawei.hms.feature.dynamic.DynamicModule (not served). The kit loads HMS feature modules of at
// least the given version into the app; no HMS Core is installed here, so install only records the request.
package com.huawei.hms.feature.dynamic;

import android.content.Context;

public final class DynamicModule {
    private static volatile int installedVersion = -1;

    private DynamicModule() {
    }

    public static void install(Context context, int version) {
        installedVersion = Math.max(installedVersion, version);
    }
}
