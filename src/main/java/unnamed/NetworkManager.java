/*
 * Central network setup: it owns the shared interceptor lists, the listener list and the per-class
 * registries, and it builds NetworkApi instances. onStartup hands initOnce to the network pool.
 * initOnce initializes NetworkKit with options derived from server config, adds QUIC hints when
 * they are enabled, then installs the HTTPS defaults through HttpsInitializer. Each server config
 * reader falls back to a fixed default when the ServerConfigStore is null. createApi chooses
 * between an offline LocalNetworkApi and a RemoteNetworkApi that is wired to a GRS interceptor for
 * the given key.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.hms.network.NetworkKit;
import com.huawei.music.common.core.function.Action;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.BackgroundTaskUtils;
import com.huawei.music.common.core.utils.JsonBuilder;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.framework.core.context.ServiceRegistry;
import com.huawei.music.framework.core.kernel.InitEnvironment;
import com.huawei.music.framework.core.kernel.ServiceInitializer;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NetworkManager implements ServiceInitializer.InitListener {
    private final GrsManager grsManager;
    /**
     * Set only after both setup steps return. If setup throws, it stays false and a later initOnce
     * call tries again.
     */
    private boolean initialized = false;
    /**
     * Guards the second check in initOnce so that only one thread runs setup.
     */
    private final Object initLock = new Object();
    private AppConfigManager configProvider;
    private ServiceRegistry context;
    private InitEnvironment appSettings;
    /**
     * Copy-on-write lists let callers add interceptors while other threads iterate over them,
     * without locking.
     */
    private CopyOnWriteArrayList<com.huawei.hms.network.httpclient.Interceptor> requestInterceptors;
    private CopyOnWriteArrayList<com.huawei.hms.network.httpclient.Interceptor> responseInterceptors;
    /**
     * Each registry keeps the first value registered for a class.
     */
    private ConcurrentHashMap<Class, NetworkApi> apiByClass;
    private ConcurrentHashMap<Class, LazyProvider> serializersByClass;
    private CopyOnWriteArrayList<Action> listeners;

    public NetworkManager(AppConfigManager configProvider, ServiceRegistry context, InitEnvironment appSettings, GrsManager grsManager) {
        this.requestInterceptors = new CopyOnWriteArrayList();
        this.responseInterceptors = new CopyOnWriteArrayList();
        this.apiByClass = new ConcurrentHashMap();
        this.serializersByClass = new ConcurrentHashMap();
        this.listeners = new CopyOnWriteArrayList();
        this.configProvider = configProvider;
        this.context = context;
        this.appSettings = appSettings;
        this.grsManager = grsManager;
    }

    private NetworkApi createApi(String serviceUrl, int apiVersion, String grsKey) {
        // When this resource flag is on (default false), every api is offline, and the url,
        // version and key are ignored.
        if (ResConfigUtil.isConfigOpen("platform_framework_disable_networkApi", R.string.platform_framework_disable_networkApi, false)) {
            AppLogger.info("Music_Fwk.NetworkManager", "createBuilder: only local app, create empty api instance.");
            return new LocalNetworkApi();
        }
        // Each remote api gets its own interceptor, made for grsKey by the GRS manager's factory,
        // plus a back reference to this manager.
        return new RemoteNetworkApi(serviceUrl, apiVersion, this, this.grsManager.getInterceptorFactory().createInterceptor(grsKey));
    }

    private String[] getQuicDomains() {
        ServerConfigStore serverConfigStore = this.getConfigProvider().getServerConfigStore();
        // Stays empty when there is no store.
        String domains = "";
        if (serverConfigStore != null) {
            domains = serverConfigStore.getServerConfig("maintenance_network_quicDomainList", "");
        }

        AppLogger.info("Music_Fwk.NetworkManager", "getQuicDomains: " + domains);
        // Values are separated by semicolons, so "a.com;b.com" gives two QUIC hint domains.
        return StringUtils.splitSafe(domains, ";");
    }

    private boolean isIpv6Preferred() {
        ServerConfigStore serverConfigStore = this.getConfigProvider().getServerConfigStore();
        if (serverConfigStore == null) {
            // Without a server config store, IPv6 is preferred by default.
            return true;
        } else {
            String enabledValue = "1";
            String configValue = serverConfigStore.getServerConfig("enable_ipv6_preferred", enabledValue);
            // Only the exact value "1" enables it. The default passed in is also "1", so IPv6
            // stays preferred unless the server config returns some other value.
            boolean preferred = TextUtils.equals(enabledValue, configValue);
            AppLogger.info("Music_Fwk.NetworkManager", "isEnableIpV6: " + preferred);
            return preferred;
        }
    }

    public NetworkApi getRootApi() {
        // The root api uses the ROOT url from ConfigStrings, api version 1 and the ROOT GRS key.
        return this.createApi(ConfigStrings.lookup("ROOT"), 1, "ROOT");
    }

    public NetworkManager registerSerializer(Class clazz, LazyProvider provider) {
        // The first registration wins, and a later provider for the same class is silently
        // ignored.
        if (!this.serializersByClass.containsKey(clazz)) {
            this.serializersByClass.put(clazz, provider);
        }

        return this;
    }

    public void registerApi(Class clazz, NetworkApi api) {
        if (!this.apiByClass.containsKey(clazz)) {
            this.apiByClass.put(clazz, api);
        }

    }

    public CopyOnWriteArrayList<Action> getListeners() {
        return this.listeners;
    }

    public CopyOnWriteArrayList<com.huawei.hms.network.httpclient.Interceptor> getRequestInterceptors() {
        return this.requestInterceptors;
    }

    public CopyOnWriteArrayList<com.huawei.hms.network.httpclient.Interceptor> getResponseInterceptors() {
        return this.responseInterceptors;
    }

    @Override
    public void onStartup() {
        // Runs on the network pool so startup is not blocked. NetworkKit may therefore not be
        // ready when onStartup returns.
        BackgroundTaskUtils.submitToNetworkPool(this::initOnce);
    }

    @Override
    public void onUIStart() {
    }

    public AppConfigManager getConfigProvider() {
        return this.configProvider;
    }

    public ServiceRegistry getContext() {
        return this.context;
    }

    public InitEnvironment getAppSettings() {
        return this.appSettings;
    }

    protected void initOnce() {
        // The outer check skips the lock once setup is done. The inner check stops a thread that
        // was waiting on the lock from repeating the setup.
        if (!this.initialized) {
            synchronized (this.initLock) {
                if (!this.initialized) {
                    AppLogger.info("Music_Fwk.NetworkManager", "initRestClient");
                    this.initNetworkKit();
                    HttpsInitializer.initialize();
                    this.initialized = true;
                }
            }
        }

    }

    protected void initNetworkKit() {
        NetworkKit.init(AppContextHolder.getContext(), null);
        // All options are sent as one JSON string. The privacy flag is fixed to true and delay
        // analysis to false, and only the IPv6 flag comes from server config.
        JsonBuilder options = new JsonBuilder();
        options.put("ha_tag", "example_app");
        options.put("enable_privacy_policy", Boolean.valueOf(true));
        options.put("enable_alllink_delay_analysis", Boolean.valueOf(false));
        boolean ipv6Preferred = this.isIpv6Preferred();
        options.put("enable_ipv6_preferred", Boolean.valueOf(ipv6Preferred));
        String optionsJson = options.toJsonString();
        NetworkKit.getInstance().setOptions(optionsJson);
        // QUIC hints are added only when the server flag is exactly "1". The hint domains come
        // from a separate config key.
        if (this.isQuicEnabled()) {
            String[] quicDomains = this.getQuicDomains();
            NetworkKit.getInstance().addQuicHint(false, quicDomains);
        }

    }

    public boolean isQuicEnabled() {
        ServerConfigStore serverConfigStore = this.getConfigProvider().getServerConfigStore();
        String enableQuic = "";
        if (serverConfigStore != null) {
            enableQuic = serverConfigStore.getServerConfig("maintenance_network_enableQUIC", "");
        }

        AppLogger.info("Music_Fwk.NetworkManager", "isQuicEnable: " + enableQuic);
        // A missing store gives "" and therefore false, so QUIC is off by default, unlike IPv6.
        return "1".equals(enableQuic);
    }
}
