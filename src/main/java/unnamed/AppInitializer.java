/*
 * Runs application startup: it registers activity protection with the music context, sets up
 * logging through the LogFileManager singleton, and then may start the init service. The init
 * service is started only when the kernel reports it is startable and the init service allows it.
 * Startup reports through a listener whose callbacks only log which state was reached.
 */
package unnamed;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.framework.core.context.MusicContext;
import com.huawei.music.framework.core.context.PlatformConfiguration;
import com.huawei.music.framework.core.initservice.api.enums.StrategyCode;

/**
 * Application initialization: log setup and background startup.
 *
 */
public class AppInitializer {

    /**
     * Log tag shared by the initializer and its startup listener.
     */
    private static final String TAG_APP_INIT = "Music_Fwk.ApplicationInit";

    /**
     * Starts the service with the REGION_CHANGE_NO_NOTIFY strategy code; the listener only records
     * the outcome.
     */
    private void startupInBackground(final InitService startupService) {
        AppLogger.info(TAG_APP_INIT, "do startupInBackground");
        startupService.startup(new StartupStateListener(), StrategyCode.REGION_CHANGE_NO_NOTIFY.getCode());
    }

    void initLogManager(PlatformConfiguration configuration) {
        LogFileManager.getInstance().init(configuration);
    }

    /**
     * Initialize.
     *
     * @param initService startup service.
     */
    public void initialize(PlatformConfiguration configuration,
                           MusicContext musicContext,
                           InitService initService) {

        // Activity protection is registered before logging is configured.
        ActivityProtectImpl.init(musicContext);
        initLogManager(configuration);
        // Both checks must pass; if either fails, initialization ends after logging setup.
        if (musicContext.getKernel().isStartable() && initService.isAllowed()) {
            startupInBackground(initService);
        }
    }

    /**
     * Each callback writes one info line naming the reached state and ignores the passed
     * StartupState.
     */
    private static class StartupStateListener implements StartupCallback {
        @Override
        public void onGotoOnline(StartupState startupState) {
            AppLogger.info(TAG_APP_INIT, "onGotoOnline.");
        }

        @Override
        public void onGotoLocal(StartupState startupState) {
            AppLogger.info(TAG_APP_INIT, "onGotoLocal.");
        }

        @Override
        public void onError(StartupState startupState) {
            AppLogger.info(TAG_APP_INIT, "onError.");
        }

        @Override
        public void onGotoBasic(StartupState startupState) {
            AppLogger.info(TAG_APP_INIT, "onGotoBasic.");
        }

        @Override
        public void onGotoExit(StartupState startupState) {
            AppLogger.info(TAG_APP_INIT, "onGotoExit.");
        }
    }
}
