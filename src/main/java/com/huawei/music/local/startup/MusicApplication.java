/*
 * The application entry point. It hands its lifecycle to an AppInnerApplication and supplies a
 * callback for it. The platform calls the callback's attachBaseContext, onMusicCreate,
 * onConfiguration and onInject. Those methods install the dynamic module, apply the agreement
 * configuration from PlatformConfiguratorImpl, and run the injection in PlatformInjectImpl.
 * onCreate then sets the custom UI widget provider.
 */
package com.huawei.music.local.startup;

import android.app.Application;
import android.content.Context;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.framework.core.context.AppInnerApplication;
import com.huawei.music.framework.core.context.InjectionContext;
import com.huawei.music.framework.core.context.MusicContext;
import com.huawei.music.framework.core.context.PlatformConfiguration;
import com.huawei.music.localmusic.DynamicModuleHelper;
import com.huawei.music.widget.customui.CustomUiFactory;

import unnamed.WidgetFactory;

/**
 * App入口类
 * overview: application entrance
 */
public class MusicApplication extends Application implements AppInnerApplication.AppInnerApplicationOwner {
    /**
     * Created with the field, before attachBaseContext, so the inner application exists when the
     * first lifecycle call arrives.
     */
    private final AppInnerApplication innerApplication = new AppInnerApplication(this, new MusicApplicationCallback());

    /**
     * @param base base context
     */
    @Override
    public AppInnerApplication getAppInnerApplication() {
        return innerApplication;
    }

    @Override
    protected void attachBaseContext(Context base) {
        AppLogger.info("MusicApplication", "attachBaseContext");
        super.attachBaseContext(base);
        // The inner application gets the base context only after super.attachBaseContext has set
        // it on this Application.
        innerApplication.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // prepare runs after super.onCreate; the widget provider is set only after it.
        innerApplication.prepare();
        CustomUiFactory.setProvider(new WidgetFactory());
    }

    private class MusicApplicationCallback extends AppInnerApplication.ApplicationCallback {
        private static final String TAG = "MusicApplication";

        @Override
        public void attachBaseContext(Context base) {
            // The dynamic module is installed during base context attachment, before onCreate.
            super.attachBaseContext(base);
            AppLogger.info(TAG, "attachBaseContext start");
            DynamicModuleHelper.installDynamicModule(MusicApplication.this);
            AppLogger.info(TAG, "attachBaseContext end");
        }

        @Override
        public void onMusicCreate(MusicContext context) {
            // Adds nothing to the base behaviour.
            super.onMusicCreate(context);
        }

        /**
         * Used when the Application starts the platform before InitProvider: the same configuration and
         * injection as the classes the provider names.
         */
        @Override
        public void onConfiguration(PlatformConfiguration configuration) {
            new PlatformConfiguratorImpl().onConfiguration(configuration);
        }

        @Override
        public void onInject(InjectionContext context) {
            // Each call uses a new PlatformInjectImpl, which sets the database factory and runs
            // the application create task.
            new PlatformInjectImpl().onInject(context);
        }
    }
}
