/*
 * A startup action run with the Application as its value. start resets and initialises
 * CoreInitializer with an ARouterLogger, then registers the exit broadcast receiver.
 */
package com.huawei.music.local.startup;

import android.app.Application;

import com.huawei.music.common.core.function.ValueAction;
import com.huawei.music.common.core.log.AppLogger;

import unnamed.ARouterLogger;
import unnamed.CoreInitializer;

/**
 * on App create
 * overview: MusicApplicationCreateTask
 */
public class MusicApplicationCreateTask implements ValueAction {

    /**
     * init libraries.
     * @param application app
     */
    private void initLibraries(Application application) {
        // reset comes first, so the logger and init apply to a fresh initialiser state.
        CoreInitializer.reset();
        CoreInitializer.setLogger(new ARouterLogger());
        CoreInitializer.init(application);
    }

    /**
     * start.
     * @param application app
     */
    public void start(Application application) {
        AppLogger.info("MusicApplicationCreateTask", "apply: .....");
        // 初始化三方库
        initLibraries(application);
        // 注册app退出广播
        new ExitBroadcastTask(application, "MusicApplicationCreateTask").register();
    }

    @Override
    public void apply(Object t) {
        // The value must be an Application. Any other type throws ClassCastException here.
        start((Application) t);
    }

}
