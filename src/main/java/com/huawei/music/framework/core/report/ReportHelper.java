/*
 * Initializes analytics as a ServiceInitializer listener. onStartup looks up a server address for
 * the configured service name from the init environment. It hands that address, with the app id
 * and channel from the platform configuration, to HiAnalyticsUtil. onUIStart does nothing.
 */
package com.huawei.music.framework.core.report;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.framework.core.context.MusicContext;
import com.huawei.music.framework.core.context.PlatformConfiguration;
import com.huawei.music.framework.core.kernel.ServiceInitializer;

import unnamed.RemoteServer;

/**
 * Starts analytics reporting once the user has agreed: the report server comes from the app's GRS service.
 */
public class ReportHelper implements ServiceInitializer.InitListener {
    private static final String TAG = "Music_Fwk.ReportHelper";

    private final MusicContext context;

    private final PlatformConfiguration configuration;

    public ReportHelper(MusicContext context, PlatformConfiguration configuration) {
        this.context = context;
        this.configuration = configuration;
    }

    @Override
    public void onStartup() {
        // Runs before the configuration lookups, so it happens even if one of them throws.
        HiAnalyticsUtil.getInstance().markInitStarted();
        PlatformConfiguration.Validatable base = configuration.getConfiguration(PlatformConfiguration.BaseInfo.class);
        // When getConfiguration returns null or another Validatable type, instanceof is false and
        // a default BaseInfo supplies the service name.
        String serviceName = base instanceof PlatformConfiguration.BaseInfo
            ? ((PlatformConfiguration.BaseInfo) base).getGrsServiceName()
            : new PlatformConfiguration.BaseInfo().getGrsServiceName();
        RemoteServer server = context.getInitEnvironment().getConfig();
        String address = server == null ? "" : server.getServer(serviceName);
        // The same address is passed for both address arguments.
        HiAnalyticsUtil.Config config = new HiAnalyticsUtil.Config(context.getApplication(), address, address);
        PlatformConfiguration.Validatable ha = configuration.getConfiguration(PlatformConfiguration.HaInfo.class);
        // Same fallback as for BaseInfo: a missing or mismatched entry becomes a default HaInfo.
        PlatformConfiguration.HaInfo haInfo = ha instanceof PlatformConfiguration.HaInfo
            ? (PlatformConfiguration.HaInfo) ha : new PlatformConfiguration.HaInfo();
        config.setAppId(haInfo.getAppId());
        config.setChannel(haInfo.getChannel());
        // Validity is only logged; init below runs whatever isValid reports.
        AppLogger.info(TAG, "onStartup: init analytics, valid:" + config.isValid());
        HiAnalyticsUtil.getInstance().init(context, config);
    }

    /**
     * Nothing to do at UI start; all setup happens in onStartup.
     */
    @Override
    public void onUIStart() {
    }
}
