/*
 * Coordinates the server app configuration: requesting it, applying a response to the local
 * stores, and notifying listeners. bindUserLiveData creates the fetcher, so it must run before any
 * request. Requests go through a network pool task, and each result reaches parseAndSave.
 * parseAndSave drops stale results by request start time, then updates AB strategy info, server
 * config entries, cached project info and tab layouts. It then fires the change notifier and
 * reports the configurations. Requests start on UI start when the white-list configuration allows
 * it, and on every user change after the first. Before going online, a cached per-country response
 * is applied instead.
 */
package unnamed;

import android.app.Application;

import androidx.lifecycle.Observer;

import com.huawei.music.common.core.function.Functions;
import com.huawei.music.common.core.function.ValueAction;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.BackgroundTaskUtils;
import com.huawei.music.framework.base.serverbean.ConfigurationInfo;
import com.huawei.music.framework.base.serverbean.QueryAppConfigDetailResp;
import com.huawei.music.framework.core.context.PlatformConfiguration;
import com.huawei.music.framework.core.kernel.AppLifecycle;
import com.huawei.music.framework.core.kernel.InitEnvironment;
import com.huawei.music.framework.core.report.ABTestManager;
import com.huawei.music.platform.commonservice.account.AccountService;
import com.huawei.music.platform.commonservice.account.User;

import java.util.List;

/**
 * 服务器配置请求及管理处理.
 */
public class AppConfigManager implements AppLifecycle.InitListener {
    private static final String TAG = "Music_Fwk.AppConfigManager";
    private final ProjectInfo.ProjectInfoCache configCache = new ProjectInfo.ProjectInfoCache();
    private final ServerConfigStore serverConfigStore;
    private final InitEnvironment countryProvider;
    private final PlatformConfiguration serviceLocator;
    private final ConfigChangeNotifier changeNotifier = new ConfigChangeNotifier();
    private final ConfigReporter appConfigLoader;
    private AppConfigFetcher appConfigRequester;
    /**
     * Null until first asked. After that it holds the white-list getAllowAll value for the
     * lifetime of this manager.
     */
    private Boolean autoRequestFlag = null;
    /**
     * Start time of the last accepted response. A response whose request started earlier than this
     * is ignored by parseAndSave.
     */
    private long lastUpdateStartTime = 0L;

    public AppConfigManager(
            Application application,
            PlatformConfiguration serviceLocator,
            InitEnvironment countryProvider,
            OnlineEventNotifier onlineEventNotifier) {
        this.serverConfigStore = new ServerConfigStore(application, changeNotifier);
        this.serviceLocator = serviceLocator;
        this.countryProvider = countryProvider;
        // The reporter receives the white-list items only once, at construction. A configuration
        // registered later is not seen here.
        appConfigLoader =
                new ConfigReporter(
                        serverConfigStore, changeNotifier, this.loadConfigProvider().getItems());
        // Registers for the before-online event, which applies the cached country response through
        // onBeforeOnline.
        onlineEventNotifier.register(this::onBeforeOnline, "AppConfigManager");
    }

    /**
     * parseAndSave runs before the callback is told anything. Any non-null response reports
     * success with true, even when parseAndSave dropped it as stale. A null response reports error
     * -1.
     */
    private void handleConfigResponse(
            long start, ResultCallback<Object> callback, QueryAppConfigDetailResp resp) {
        parseAndSave(start, resp);
        if (null != resp) {
            ResultCallback.notifySuccess(callback, true);
        } else {
            ResultCallback.notifyError(callback, -1, "response is null.");
        }
    }

    /**
     * The fetch is first moved onto the network pool, and the remote helper then submits its own
     * network pool task for the actual call.
     */
    private void fetchConfigAsync(ValueAction<QueryAppConfigDetailResp> callback) {
        BackgroundTaskUtils.submitToNetworkPool(
                () -> {
                    requestConfig(callback);
                });
    }

    private void saveServerLayouts(List<ConfigurationInfo> infoList) {
        appConfigLoader.reportConfigurations(infoList);
    }

    private void requestConfig(ValueAction callback) {
        // The fetcher is created in bindUserLiveData, so that method must have run before any
        // request reaches this line. Errors arrive here as a null value through
        // ConfigResultCallback.
        appConfigRequester.fetch(new ConfigResultCallback(callback));
    }

    private void loadConfigFromInit() {
        AppLogger.info(TAG, "tryLoadConfigFromInit.");
        QueryAppConfigDetailResp targetResp;
        OnlineCountryInfo onlineCountryInfoHelper = OnlineCountryInfo.getInstance();
        if (null == onlineCountryInfoHelper) {
            AppLogger.info(TAG, "tryLoadConfigFromInit onlineCountryInfoHelper is null.");
            return;
        }
        String currentCountry = countryProvider.getCountry();
        // Looks up a previously cached response for the current country. Nothing is applied when
        // the helper instance or the cached response is missing.
        targetResp = onlineCountryInfoHelper.getServiceBean(currentCountry);

        if (null == targetResp) {
            AppLogger.info(TAG, "tryLoadConfigFromInit appConfigFromServerByCountryFromCache is null.");
            return;
        }

        // Passing -1 skips the staleness check and also sets lastUpdateStartTime to -1. Any later
        // network response therefore passes the check.
        parseAndSave(-1, targetResp);
        AppLogger.info(TAG, "tryLoadConfigFromInit: parseAndSave end, country = " + currentCountry);
    }

    /**
     * 是否需要自动请求.
     *
     * @return boolean
     */
    private boolean isAutoRequestEnabled() {
        if (autoRequestFlag != null) {
            return autoRequestFlag;
        }
        autoRequestFlag = loadConfigProvider().getAllowAll();
        return autoRequestFlag;
    }

    private PlatformConfiguration.WhiteListInfo loadConfigProvider() {
        PlatformConfiguration.WhiteListInfo configProvider =
                (PlatformConfiguration.WhiteListInfo) serviceLocator.getConfiguration(
                        PlatformConfiguration.WhiteListInfo.class);
        // When no white-list configuration is registered, a default instance is used, so callers
        // never get null.
        return null != configProvider ? configProvider : new PlatformConfiguration.WhiteListInfo();
    }

    private void onBeforeOnline() {
        AppLogger.info(TAG, "apply: receive OnBeforeOnline.");
        loadConfigFromInit();
    }

    /**
     * 获取app配置信息.
     */
    public void requestAppConfig() {
        this.loadAppConfig(null);
    }

    /**
     * 配置数据保存.
     *
     * @param start 请求开始时间, -1表示不做时间校验
     * @param resp 配置返回结果
     */
    public void parseAndSave(long start, QueryAppConfigDetailResp resp) {
        AppLogger.info(TAG, "parseAndSave start:" + start);
        if (null == resp) {
            AppLogger.info(TAG, "parseAndSave ignore: resp is null.");
            return;
        }

        // Example: lastUpdateStartTime is 200. A response from a request started at 150 is
        // dropped, and one started at 250 is applied and becomes the new mark.
        if (start != -1 && start < lastUpdateStartTime) {
            AppLogger.warn(
                    TAG,
                    "parseAndSave ignore: start < lastUpdateStartTimeStamp :"
                            + lastUpdateStartTime);
            return;
        }
        lastUpdateStartTime = start;

        ABTestManager.saveStrategyInfos(start, resp.getStrategyInfo(), "");

        // 保存服务器配置项。
        if (serverConfigStore != null) {
            serverConfigStore.updateConfigs(resp.getConfigurationInfos());
        }

        configCache.updateFromResponse(resp);

        TabConfigStore.saveLayoutInfos(resp.getLayoutInfos());

        // Listeners are notified only after the config store, project cache and layout save have
        // been started, so they read the new config values.
        changeNotifier.notifyChanged();

        saveServerLayouts(resp.getConfigurationInfos());
        AppLogger.info(TAG, "parseAndSave end.");
    }

    public void loadAppConfig(ResultCallback<Object> callback) {
        AppLogger.info(TAG, "load: ");

        // The value returned when the request is reported becomes this request's start time for
        // the staleness check in parseAndSave.
        long start = ABTestManager.reportRequest();
        fetchConfigAsync((resp) -> handleConfigResponse(start, callback, resp));
    }

    public void bindUserLiveData(NetworkManager networkManager, AccountService<User> accountService) {
        appConfigRequester = new AppConfigFetcher(networkManager);

        if (null != accountService) {
            accountService.getLiveUserInfo().observeForever(new Observer<User>() {
                // The first onChanged delivery is ignored, and every later user change triggers a
                // new configuration request.
                boolean firstChange = true;

                public void onUserChanged(User user) {
                    AppLogger.info(TAG, "onChanged: valid: " + User.isValid(user));
                    if (firstChange) {
                        AppLogger.warn(TAG, "onChanged: ignore first user changed.");
                        firstChange = false;
                    } else {
                        requestAppConfig();
                    }
                }

                @Override
                public void onChanged(User t) {
                    onUserChanged(t);
                }
            });
        }
    }

    public ServerConfigStore getServerConfigStore() {
        return serverConfigStore;
    }

    /**
     * 获取配置信息.
     *
     * @return 项目信息
     */
    public ProjectInfo getCachedConfig() {
        return configCache.get();
    }

    public ConfigChangeNotifier getChangeNotifier() {
        return changeNotifier;
    }

    @Override
    public void onStartup() {
    }

    @Override
    public void onUIStart() {
        // The allow-all flag is read once and cached, so later changes to the white-list
        // configuration do not affect this decision.
        if (isAutoRequestEnabled()) {
            requestAppConfig();
        } else {
            AppLogger.info(TAG, "onUIStart: not need auto request.");
        }
    }

    public LegacyInterceptorModule getLegacyInterceptorModule() {
        return (LegacyInterceptorModule) serviceLocator.getConfiguration(LegacyInterceptorModule.class);
    }

    private static class ConfigResultCallback implements ResultCallback<QueryAppConfigDetailResp> {
        private final ValueAction<QueryAppConfigDetailResp> callback;

        private ConfigResultCallback(ValueAction<QueryAppConfigDetailResp> callback) {
            this.callback = callback;
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            AppLogger.error(TAG, "onError: getAppConfig failed. errorCode = " + errorCode);
            // Failures are turned into a null value, which handleConfigResponse reports as error
            // -1, "response is null."
            Functions.acceptIfPresent(callback, null);
        }

        @Override
        public void onSuccess(QueryAppConfigDetailResp obj) {
            Functions.acceptIfPresent(callback, obj);
        }
    }
}
