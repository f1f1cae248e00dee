/*
 * Injection hook that first sets the database factory and then runs the application create task on
 * the app context.
 */
package com.huawei.music.local.startup;

import android.app.Application;

import com.huawei.music.common.core.function.Functions;
import com.huawei.music.common.core.utils.INoProguard;
import com.huawei.music.framework.base.database.DBFactoryHolder;
import com.huawei.music.framework.core.context.FrameworkInjector;
import com.huawei.music.framework.core.context.InjectionContext;

import unnamed.AppContextHolder;
import unnamed.DatabaseFactory;

/**
 * 注入功能
 * overview: PlatformInjectImpl
 */
public class PlatformInjectImpl implements INoProguard, FrameworkInjector {

    private static final String TAG = "PlatformInjectImpl";

    @Override
    public void onInject(InjectionContext context) {
        // The factory is set before the create task runs, so work started by that task finds it in
        // place.
        DBFactoryHolder.setFactory(new DatabaseFactory());
        // The held context is cast to Application, so it must be the Application instance or the
        // cast throws.
        Functions.acceptIfPresent(new MusicApplicationCreateTask(), (Application) AppContextHolder.getContext());
    }

}
