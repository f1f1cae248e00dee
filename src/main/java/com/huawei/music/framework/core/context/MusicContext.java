/*
 * Central holder for the framework's core managers, created per Application with a
 * PlatformConfiguration. Field initializers create the component repository, service registry,
 * platform initializer and kernel, each given this before the constructor body runs. The
 * constructor then builds the ServiceManager from the configuration and FrameworkGlobals markers,
 * and the other managers on top of it. initData pushes FrameworkGlobals values into user
 * migration, platform services and the name-value store. init binds config to the account service,
 * queues service initializers and runs platform components. A static instance, set through
 * setInstance, exposes the context.
 */
package com.huawei.music.framework.core.context;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.framework.core.base.activity.ActivityLifecycleAdapter;
import com.huawei.music.framework.core.kernel.AccountLoginInfoBridge;
import com.huawei.music.framework.core.kernel.AppLifecycle;
import com.huawei.music.framework.core.kernel.InitAgreeInfoBridge;
import com.huawei.music.framework.core.kernel.InitCountryInfoBridge;
import com.huawei.music.framework.core.kernel.InitEnvironment;
import com.huawei.music.framework.core.kernel.InitServiceUIBridge;
import com.huawei.music.framework.core.kernel.InitStateMarker;
import com.huawei.music.framework.core.kernel.ServiceInitializer;
import com.huawei.music.framework.core.report.ReportHelper;
import com.huawei.music.framework.core.storage.NameValueManager;
import com.huawei.music.framework.core.storage.NameValueStore;
import com.huawei.music.platform.commonservice.account.AccountService;

import unnamed.ActivateAnnotation;
import unnamed.AppConfigManager;
import unnamed.AppInitializer;
import unnamed.ComponentRepository;
import unnamed.NetworkManager;
import unnamed.ParamHolder;
import unnamed.PlatformServiceConfig;
import unnamed.ReflectUtil;
import unnamed.ServiceManager;

/**
 * 系统管理类
 *
 * <p>该类负责初始化并存储系统核心数据。</p>
 */
public final class MusicContext {

    /**
     * Package-private and set only through setInstance; getInstance returns null until then.
     */
    static MusicContext instance;
    private final Application application;

    private final InitEnvironment initEnvironment;

    private final AppConfigManager appConfigManager;

    private final NetworkManager networkManager;

    private final DeviceIdProvider deviceIdProvider;

    private final ServiceManager serviceManager;

    private final PlatformConfiguration configuration;
    /**
     * Field initializers run before the constructor body, so this repository and the kernel
     * receive this while the final manager fields are still unassigned.
     */
    private final ComponentRepository componentRepository = new ComponentRepository(this);
    /**
     * Initialized before the constructor body, which createServiceManager relies on when it wraps
     * it in AccountLoginInfoBridge.
     */
    private final ServiceRegistry serviceRegistry = new ServiceRegistry();
    private final AppInitializer platformComponents = new AppInitializer();
    private final AppLifecycle kernel = new AppLifecycle(this);

    /**
     * Order matters. serviceManager comes first because every later manager takes it.
     * appConfigManager must exist before networkManager and deviceIdProvider.
     */
    public MusicContext(Application application, PlatformConfiguration configuration) {
        this.application = application;
        // configuration must be assigned here, before createServiceManager reads it.
        this.configuration = configuration;

        serviceManager = createServiceManager();
        initEnvironment = new InitEnvironment(serviceManager);
        appConfigManager = new AppConfigManager(application, configuration, initEnvironment, serviceManager);
        networkManager = new NetworkManager(appConfigManager, serviceRegistry, initEnvironment, serviceManager);
        // The class from the unnamed package is the concrete implementation, and it is stored
        // behind the DeviceIdProvider interface.
        deviceIdProvider = new unnamed.DeviceIdProvider(application, appConfigManager,
                initEnvironment.getRegionPolicy(), configuration, serviceManager);
    }

    /**
     * 获取实例
     */
    public static MusicContext getInstance() {
        return instance;
    }

    private static void initUserMigration(ParamHolder migrationUserCallback) {
        // Reached only through initData, which passes the migration callback read from
        // FrameworkGlobals.
        UserMigrationManager.initData(migrationUserCallback);
    }

    static void setInstance(MusicContext context) {
        // Overwrites any earlier instance; nothing here checks for an existing one.
        instance = context;
    }

    private static void initNameValueStore(NameValueStore nameValueStore) {
        NameValueManager.init(nameValueStore);
    }

    private void initPlatformServices(PlatformServiceConfig platformServiceConfig) {
        serviceManager.init(platformServiceConfig);
    }

    private ServiceManager createServiceManager() {
        // A missing BaseInfo, or one of another type, is replaced by a default BaseInfo, so the
        // GRS names then come from its defaults.
        PlatformConfiguration.Validatable baseConfig = configuration
                .getConfiguration(PlatformConfiguration.BaseInfo.class);
        PlatformConfiguration.BaseInfo baseInfo = !(baseConfig instanceof PlatformConfiguration.BaseInfo)
                ? new PlatformConfiguration.BaseInfo() : (PlatformConfiguration.BaseInfo) baseConfig;

        PlatformConfiguration.Validatable validatable = configuration
                .getConfiguration(PlatformConfiguration.AgreementInfo.class);
        // AgreementInfo is mandatory; without it construction stops with IllegalArgumentException
        // before any manager exists.
        if (!(validatable instanceof PlatformConfiguration.AgreementInfo)) {
            AppLogger.error("MusicContext", "AppServiceManager: must be config AppAgreementInfo!");
            throw new IllegalArgumentException("AppServiceManager: must be config AppAgreementInfo!");
        }

        // Read at construction time, so markers set in FrameworkGlobals later are not seen by this
        // ServiceManager.
        InitStateMarker accountLoginInfo = FrameworkGlobals.getAccountLoginInfo();
        InitStateMarker countryInfo = FrameworkGlobals.getCountryInfo();
        InitStateMarker serviceInfo = FrameworkGlobals.getServiceInfo();
        InitStateMarker configInfo = FrameworkGlobals.getConfigInfo();
        InitStateMarker compulsoryLoginInfo = FrameworkGlobals.getCompulsoryLoginInfo();
        InitStateMarker feedbackInfo = FrameworkGlobals.getFeedbackInfo();
        PlatformConfiguration.AgreementInfo agreement = (PlatformConfiguration.AgreementInfo) validatable;

        // The privacy strategy seeds the builder, and the GRS names, branch ids, terms and privacy
        // codes, TMS name and version and the six markers are layered on it.
        ActivateAnnotation appInfo = ActivateAnnotation.newBuilder(agreement.getPrivacyStrategy())
                .setGrsNames(baseInfo.getGrsAppName(), baseInfo.getGrsServiceName())
                .setMaxBranchId(agreement.getMaxBranchId())
                .setBranchIdMap(agreement.getBranchIdMap())
                .setTermsCode(agreement.getTermsCode())
                .setPrivacyCode(agreement.getPrivacyCode())
                .setTmsAppName(agreement.getTmsAppName())
                .setTmsClientVersion(agreement.getTmsClientVersion())
                .setServices(serviceInfo, compulsoryLoginInfo, configInfo, countryInfo, accountLoginInfo,
                        feedbackInfo).build();

        return new ServiceManager(new AccountLoginInfoBridge(serviceRegistry), new InitCountryInfoBridge(), new
                InitServiceUIBridge(), new InitAgreeInfoBridge(), appInfo);
    }

    /**
     * Initializers are added in this order: networkManager, appConfigManager, then the report
     * helper.
     */
    private void registerActivityCallbacks() {
        ServiceInitializer serviceInitializer = initEnvironment.getServiceInit();
        serviceInitializer.addInit(networkManager);
        serviceInitializer.addInit(appConfigManager);
        serviceInitializer.addInit(new ReportHelper(this, configuration));
        // The initializer queue is handed to serviceManager as a startup action tagged
        // "MusicContext"; when it runs depends on serviceManager.
        serviceManager.registerStartup(serviceInitializer::startup, "MusicContext");

        application.registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // 启动页面创建，执行UI初始化
                String className = activity.getClass().getName();
                // startupUI runs only when the created activity's class name equals the launcher
                // activity name, and again on each later creation of that activity.
                if (StringUtils.equalsSafe(className, getAppInfo().getLauncherActivity())) {
                    serviceInitializer.startupUI();
                }
            }
        });
    }

    /**
     * 获取服务实例
     *
     * @param serviceClass 服务class定义
     */
    public <T> T getService(Class<? extends T> serviceClass) {
        // Delegates to serviceRegistry, which resolves only the service classes registered in its
        // constructor.
        return serviceRegistry.getService(serviceClass);
    }

    /**
     * 初始化数据
     */
    void initData() {
        // Each FrameworkGlobals value is read immediately before its step. The steps run in order:
        // user migration, then platform services, then the name-value store, each timed
        // separately.
        ParamHolder migrationUserCallback = FrameworkGlobals.getMigrationUserCallback();
        ReflectUtil.timeCall("MusicContext", "UserMigration.initData", () -> initUserMigration(migrationUserCallback));
        PlatformServiceConfig serviceConfig = FrameworkGlobals.getPlatformServiceConfig();
        ReflectUtil.timeCall("MusicContext", "platformInitServiceMgr.initData",
                () -> initPlatformServices(serviceConfig));
        NameValueStore nameValueStore = FrameworkGlobals.getNameValueStore();
        ReflectUtil.timeCall("MusicContext", "NameValueMgr.initData", () -> initNameValueStore(nameValueStore));
    }

    /**
     * 初始化
     */
    void init() {
        // Account service lookup goes through serviceRegistry, so AccountService resolves to the
        // implementation registered there.
        AccountService loginService = serviceRegistry.getService(AccountService.class);
        appConfigManager.bindUserLiveData(networkManager, loginService);
        // Initializers are queued and the lifecycle listener is attached before platform
        // components initialize.
        registerActivityCallbacks();
        platformComponents.initialize(configuration, this, serviceManager);
    }

    public AppLifecycle getKernel() {
        return kernel;
    }

    /**
     * 获取Application instance
     */
    public Application getApplication() {
        return application;
    }

    /**
     * 获取设备id
     */
    public DeviceIdProvider getDeviceIdProvider() {
        return deviceIdProvider;
    }

    public NetworkManager getNetworkManager() {
        return networkManager;
    }

    /**
     * 获取应用信息
     */
    public AppInfo getAppInfo() {
        // Each call rebinds the shared AppInfo to this context's Application before returning it.
        return AppInfo.getInstance(application);
    }

    public InitEnvironment getInitEnvironment() {
        return initEnvironment;
    }

    public AppConfigManager getAppConfigManager() {
        return appConfigManager;
    }

    public ComponentRepository getComponentRepository() {
        return componentRepository;
    }
}
