/*
 * Installs the HMS dynamic module for the given context, passing a fixed value of 50.
 */
package com.huawei.music.localmusic;

import android.content.Context;

import com.huawei.hms.feature.dynamic.DynamicModule;

public final class DynamicModuleHelper {

    public static void installDynamicModule(Context context) {
        DynamicModule.install(context, 50);
    }
}
