/*
 * ContentProvider that starts the framework during provider creation, which Android runs before
 * Application.onCreate. It always runs PlatformApplication.init once it finds an Application. Full
 * startup is gated by a resource config flag that defaults to off. When the flag is on, it builds
 * the configurator and injector from class names in resources and runs
 * PlatformApplication.onAndroidCreate with no MusicContext hook.
 */
package com.huawei.music.framework.core.context;

import android.app.Application;
import android.content.Context;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.framework.core.base.provider.BaseContentProvider;
import com.huawei.music.local.R;

import unnamed.ResConfigUtil;

/**
 * 初始化ContentProvider，用于保证框架初始化早于Application.onCreate()调用
 */
public class InitProvider extends BaseContentProvider {
    @Override
    public boolean onCreate() {
        Context context = getContext();
        Context appContext = context.getApplicationContext();

        // 检查是否从 Application创建
        if (!(appContext instanceof Application)) {
            AppLogger.error("Music_Fwk.InitProvider", "onCreate: NOT create from Application, ignore.");
            return false;
        }

        Application application = (Application) appContext;

        // 最早 init
        PlatformApplication.init(application);

        // 检查配置是否允许该ContentProvider生效
        boolean useInitProvider = ResConfigUtil.isConfigOpen("platform_framework_use_initProvider",
                R.string.platform_framework_use_initProvider, false);
        if (!useInitProvider) {
            AppLogger.info("Music_Fwk.InitProvider", "onCreate: useInitProvider is false, ignore.");
            return false;
        }

        // 创建 PlatformConfigurator 实例
        PlatformConfigurator configurator = ResConfigUtil.createConfigObject("platform_framework_configurator_class",
                R.string.platform_framework_configurator_class, PlatformConfigurator.class, true);

        // 创建 FrameworkInjector 实例
        FrameworkInjector injector =
                ResConfigUtil.createConfigObject("platform_framework_injector_class",
                        R.string.platform_framework_injector_class, FrameworkInjector.class, true);

        // 初始化平台
        AppLogger.info("Music_Fwk.InitProvider", "onCreate: create from MusicBaseApplication, start init.");
        PlatformApplication platformApplication = new PlatformApplication(application);
        // The null third argument means no MusicContext-created callback is passed, unlike the
        // main-process path in AppInnerApplication.prepare.
        platformApplication.onAndroidCreate(configurator, injector, null);
        AppLogger.info("Music_Fwk.InitProvider", "onCreate: create from MusicBaseApplication, end init.");

        return true;
    }
}
