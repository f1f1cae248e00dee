/*
 * Holds the shared Application logic and turns platform events into calls on an
 * ApplicationCallback. The constructor wires configuration and memory events straight to the
 * callback. prepare must run from Application.onCreate. It initializes the platform, registers the
 * exit receiver in every process, then compares the process name with the package name. In the
 * main process it starts PlatformApplication with scheduleMusicCreate as the hook for the created
 * MusicContext. In any other process it calls onSubProcessCreate with the computed ModuleFlag. The
 * process info and process helper are exposed to the owning Application.
 */
package com.huawei.music.framework.core.context;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;

import com.huawei.music.common.core.utils.PackageUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.system.ProcessUtils;

import unnamed.ReflectUtil;

/**
 * Application通用功能封装和实现
 */
public class AppInnerApplication {
    /**
     * Assigned only by prepare, and read by dispatchSubProcessCreate and getProcessInfo.
     */
    private ModuleFlag processInfo;

    private final Application application;
    private final ApplicationCallback callback;
    /**
     * Created in the constructor, so getStartupHelper is non-null even before prepare runs.
     */
    private final PlatformApplication startupHelper;
    /**
     * Created with the object, but it only listens for exit broadcasts after prepare calls its
     * init.
     */
    private final AppProcessHelper processHelper = new AppProcessHelper();

    /**
     * Component callbacks are registered at construction, so configuration and memory events reach
     * the callback even before prepare runs.
     */
    public AppInnerApplication(Application application, ApplicationCallback callback) {
        this.application = application;
        this.callback = callback;
        startupHelper = new PlatformApplication(application);
        this.application.registerComponentCallbacks(new ComponentCallbacks2() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                callback.onConfigurationChanged(newConfig);
            }

            @Override
            public void onLowMemory() {
                callback.onLowMemory();
            }

            @Override
            public void onTrimMemory(int level) {
                callback.onTrimMemory(level);
            }
        });
    }

    private void scheduleMusicCreate(MusicContext context) {
        // The MusicContext-created hook is timed under the "onMusicCreate()" label before being
        // forwarded to the callback.
        ReflectUtil.timeCall("Music_Fwk.AppInnerApplication", "onMusicCreate()", () -> dispatchMusicCreate(context));
    }

    /**
     * The flag is true only when the process name equals the package name. For package "pkg",
     * process "pkg" gives true, while process "pkg:player" gives false and takes the sub-process
     * path in prepare.
     */
    private ModuleFlag createProcessInfo(Context context) {
        String pkg = PackageUtils.getPackageName();
        String processName = ProcessUtils.getProcessName(context);

        return new ModuleFlag(processName, StringUtils.equalsSafe(pkg, processName));
    }

    private void dispatchMusicCreate(MusicContext context) {
        callback.onMusicCreate(context);
    }

    private void scheduleSubProcessCreate() {
        // prepare already wraps this in a timeCall with the same label, so the sub-process hook
        // runs inside two nested timed calls.
        ReflectUtil.timeCall("Music_Fwk.AppInnerApplication", "onSubProcessCreate()", this::dispatchSubProcessCreate);
    }

    private void dispatchSubProcessCreate() {
        // prepare assigns processInfo before it schedules this call.
        callback.onSubProcessCreate(processInfo);
    }

    /**
     * 初始化Application信息
     */
    private void initApplication() {
        PlatformApplication.init(application);
    }

    public void prepare() {
        // PlatformApplication.init may already have run from InitProvider, which calls it before
        // Application.onCreate.
        ReflectUtil.timeCall("Music_Fwk.AppInnerApplication", "prepare()", this::initApplication);
        // Runs before the process check, so both main and sub-processes register the exit
        // receiver.
        processHelper.init(application);
        processInfo = createProcessInfo(application);
        if (processInfo.getFlag()) {
            // The callback is passed twice because ApplicationCallback implements both
            // PlatformConfigurator and FrameworkInjector. scheduleMusicCreate receives the
            // MusicContext once it is built.
            startupHelper.onAndroidCreate(callback, callback, this::scheduleMusicCreate);
        } else {
            ReflectUtil.timeCall("Music_Fwk.AppInnerApplication", "onSubProcessCreate()",
                    this::scheduleSubProcessCreate);
        }
    }

    public void attachBaseContext(Context base) {
        callback.attachBaseContext(base);
    }

    public void notifyBeforeExit(ExitParams exitParams) {
        // Reached from AppProcessHelper when a process exit starts, before the exit thread runs.
        callback.onBeforeExit(exitParams);
    }

    public void terminate() {
        callback.onTerminate();
    }

    public PlatformApplication getStartupHelper() {
        return startupHelper;
    }

    /**
     * Null until prepare has run.
     */
    public ModuleFlag getProcessInfo() {
        return processInfo;
    }

    public AppProcessHelper getProcessHelper() {
        return processHelper;
    }

    /**
     * AppInnerApplication owner接口，由Application类实现
     */
    public interface AppInnerApplicationOwner {
        /**
         * AppProcessHelper casts the Application to this type to reach notifyBeforeExit. Any
         * Application that does not implement it gets no before-exit notification.
         */
        AppInnerApplication getAppInnerApplication();
    }

    /**
     * Application回调接口
     */
    public static class ApplicationCallback implements FrameworkInjector, PlatformConfigurator {
        public void attachBaseContext(Context ctx) {
        }

        public void onSubProcessCreate(ModuleFlag processInfo) {
        }

        public void onMusicCreate(MusicContext context) {
        }

        public void onLowMemory() {
        }

        public void onTrimMemory(int level) {
        }

        public void onConfigurationChanged(Configuration newConfig) {
        }

        public void onTerminate() {
        }

        public void onBeforeExit(ExitParams params) {
        }

        /**
         * @param configuration 平台配置数据信息
         */
        @Override
        public void onConfiguration(PlatformConfiguration configuration) {
        }

        /**
         * 注入上下文信息
         *
         * @param context 注入上下文
         */
        @Override
        public void onInject(InjectionContext context) {
        }
    }
}
