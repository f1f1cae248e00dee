/*
 * Base Application that hands lifecycle work to an AppInnerApplication it owns. A field
 * initializer builds that helper with a callback. The callback routes before-exit, configuration,
 * injection, MusicContext-created and sub-process events back to this class's own methods. It
 * routes memory events to onSafeLowMemory and onSafeTrimMemory. onCreate is final and runs
 * prepare, so subclasses hook startup through onMusicCreate, which is abstract, and
 * onSubProcessCreate. The MusicContext, process helper and process info are exposed through the
 * helper.
 */
package com.huawei.music.framework.core.context;

import android.app.Application;
import android.content.Context;

import com.huawei.music.common.core.log.AppLogger;

/**
 * 框架基类Application
 */

public abstract class MusicBaseApplication
        extends Application
        implements FrameworkInjector, PlatformConfigurator,
        AppInnerApplication.AppInnerApplicationOwner {

    private static final String TAG = "Music_Fwk.MusicBaseApplication";
    /**
     * Built during Application construction, so component callbacks are registered before
     * attachBaseContext or onCreate run.
     */
    private final AppInnerApplication appInnerApplication = new AppInnerApplication(this,
            new AppInnerApplication.ApplicationCallback() {

                @Override
                public void onBeforeExit(ExitParams params) {
                    MusicBaseApplication.this.onBeforeExit(params);
                }

                @Override
                public void onConfiguration(PlatformConfiguration configuration) {
                    MusicBaseApplication.this.onConfiguration(configuration);
                }

                @Override
                public void onInject(InjectionContext context) {
                    MusicBaseApplication.this.onInject(context);
                }

                // Memory events go to onSafeLowMemory and onSafeTrimMemory, not to the
                // Application's own onLowMemory and onTrimMemory.
                @Override
                public void onLowMemory() {
                    onSafeLowMemory();
                }

                @Override
                public void onMusicCreate(MusicContext context) {
                    MusicBaseApplication.this.onMusicCreate(context);
                }

                @Override
                public void onSubProcessCreate(ModuleFlag processInfo) {
                    MusicBaseApplication.this.onSubProcessCreate(processInfo);
                }

                @Override
                public void onTrimMemory(int level) {
                    onSafeTrimMemory(level);
                }


            });

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        AppLogger.info(TAG, "attachBaseContext.");
        // The callback does not override attachBaseContext, so this forwards to
        // ApplicationCallback's empty default.
        appInnerApplication.attachBaseContext(base);
    }

    @Override
    public AppInnerApplication getAppInnerApplication() {
        return appInnerApplication;
    }


    /**
     * 处理apps进程数据
     */
    public AppProcessHelper getAppProcessHelper() {
        return appInnerApplication.getProcessHelper();
    }

    /**
     * 获取框架上下文信息
     */
    public MusicContext getMusicContext() {
        // Taken from the startup helper, which creates it during prepare in the main process.
        return appInnerApplication.getStartupHelper().getMusicContext();
    }

    public ModuleFlag getProcessInfo() {
        // Null until onCreate has run prepare.
        return appInnerApplication.getProcessInfo();
    }

    public void onBeforeExit(ExitParams params) {
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // prepare runs after super.onCreate, so platform startup and the onMusicCreate or
        // onSubProcessCreate hook happen inside this call.
        appInnerApplication.prepare();
    }

    /**
     * Called through scheduleMusicCreate in the main process only; sub-processes get
     * onSubProcessCreate instead.
     */
    public abstract void onMusicCreate(MusicContext musicContext);

    public void onSafeLowMemory() {
    }

    public void onSafeTrimMemory(int level) {
    }

    public void onSubProcessCreate(ModuleFlag processInfo) {
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // The callback does not override onTerminate, so the forwarded call reaches
        // ApplicationCallback's empty default.
        appInnerApplication.terminate();
    }
}
