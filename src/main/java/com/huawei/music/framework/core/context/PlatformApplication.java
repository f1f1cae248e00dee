/*
 * Starts the app platform from Application.onCreate, once per Application object. onAndroidCreate
 * runs its steps in a fixed order, each wrapped in ReflectUtil.timeCall under a step label. First
 * the configurator builds and validates a PlatformConfiguration and the injector runs. Next a
 * MusicContext is built from that configuration, published as the MusicContext singleton and
 * handed to the callback. Then its data and init run, and finally its kernel lifecycle starts. The
 * configuration and musicContext fields carry state from one step to the next. The static init
 * sets up the app context holder and activity lifecycle tracking, and it does not start the
 * platform.
 */
package com.huawei.music.framework.core.context;

import android.app.Application;

import com.huawei.music.common.core.function.Functions;
import com.huawei.music.common.core.function.ValueAction;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.framework.core.base.activity.ActivityLifecycleManager;

import unnamed.AppContextHolder;
import unnamed.ReflectUtil;

/**
 * PlatformApplication对应Application.onCreate()：
 * {@link #onAndroidCreate(PlatformConfigurator, FrameworkInjector, ValueAction)}
 *    --> config() --> create() --> beforeStart() --> start()，完成后记录为单例。
 * 已创建过时只执行回调。
 */
public class PlatformApplication {
    private static final String TAG = "Music_Fwk.PlatformApplication";

    private final Application application;
    private MusicContext musicContext;
    private PlatformConfiguration configuration;
    /**
     * Null until an onAndroidCreate run finishes. Later runs compare its application by reference
     * to decide whether to skip.
     */
    private static PlatformApplication instance;

    public PlatformApplication(Application application) {
        this.application = application;
    }

    public static PlatformApplication getInstance() {
        return instance;
    }

    public static void init(Application application) {
        AppContextHolder.init(application);
        ActivityLifecycleManager.instance.init(application);
    }

    /**
     * Needs the configuration set by configure(). The callback runs here, so it receives the
     * context before initData(), init() and the kernel start.
     */
    private void createContext(ValueAction<MusicContext> postCreateAction) {
        musicContext = new MusicContext(application, configuration);
        MusicContext.setInstance(musicContext);
        ReflectUtil.timeCall(TAG, "onMusicCreate()",
                () -> this.notifyCreated(postCreateAction));
    }

    public static void setInstance(PlatformApplication otherApp) {
        instance = otherApp;
    }

    /**
     * When the configuration fails validation, createConfiguration throws, so doInject is not
     * reached.
     */
    private void loadConfiguration(PlatformConfigurator configurator, FrameworkInjector injectionContext) {
        configuration = PlatformConfigurator.createConfiguration(configurator);
        AppLogger.info(TAG, "config: " + configuration.toString());
        FrameworkInjector.doInject(injectionContext);
    }

    private void notifyCreated(ValueAction postCreateAction) {
        Functions.acceptIfPresent(postCreateAction, musicContext);
    }

    private void configure(PlatformConfigurator configurator, FrameworkInjector injectionContext) {
        loadConfiguration(configurator, injectionContext);
    }

    /**
     * initData() runs before init(), and both finish before start() starts the kernel lifecycle.
     */
    private void beforeStart() {
        musicContext.initData();
        musicContext.init();
    }

    private void create(ValueAction<MusicContext> postCreateAction) {
        createContext(postCreateAction);
    }

    private void start() {
        musicContext.getKernel().getLifecycle().start();
    }

    public void onAndroidCreate(PlatformConfigurator configurator, FrameworkInjector injectionContext,
        ValueAction<MusicContext> postCreateAction) {
        // A repeat call for the same Application runs no step again. It only forwards the created
        // instance's musicContext to the callback. A new Application object (a test host creates one per test in
        // the same process) starts the platform again, so nothing stays bound to a dead Application.
        PlatformApplication created = PlatformApplication.getInstance();
        if (created != null && created.application == application) {
            AppLogger.info(TAG, "onAndroidCreate: Already Created.");
            Functions.acceptIfPresent(postCreateAction, created.musicContext);
            return;
        }

        ReflectUtil.timeCall(TAG, "config()", () -> this.configure(configurator, injectionContext));
        ReflectUtil.timeCall(TAG, "create()", () -> this.create(postCreateAction));
        ReflectUtil.timeCall(TAG, "beforeStart()", () -> this.beforeStart());
        ReflectUtil.timeCall(TAG, "start()", () -> this.start());

        // Published only after all four steps return, so getInstance() never exposes a platform
        // whose steps have not all completed.
        setInstance(this);
    }

    /**
     * Null until the create step of onAndroidCreate has run on this instance.
     */
    public MusicContext getMusicContext() {
        return musicContext;
    }
}
