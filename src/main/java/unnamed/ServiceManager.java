/*
 * Runs the app's start-up flow. The constructor gives SessionHolder the privacy state and app
 * info, and startup merges strategy codes before handing the flow to TaskRunner. A user who has
 * already agreed goes straight online. Otherwise the UI bridge shows the agreement, the answer is
 * signed, and an acceptance is saved as online privacy before going online. A refusal or a dialog
 * failure leads to local mode, exit or an error, decided from the country and the strategy. Going
 * online waits for the before-online bridge, then sends the into-online and startup notices and
 * tells the callback.
 */
package unnamed;

import com.huawei.music.common.core.function.Action;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.framework.core.initservice.api.enums.ResultCodes;
import com.huawei.music.framework.core.initservice.api.enums.StrategyCode;

/**
 * The start-up kernel: keeps the agreement state, runs the agreement flow (agreed before: online; else the
 * agreement dialog through the UI bridge, then online, or local / exit as the privacy strategy says for the
 * device country) and resolves the online servers.
 */
public class ServiceManager implements InitServiceState, InitService, GrsManager, OnlineEventNotifier {
    private static final String TAG = "Music_Fwk_Init.ServiceManager";

    private final InitAccountBridge accountBridge;

    private final PrivacyDataSource countryBridge;

    private final InitUIBridge uiBridge;

    private final VoidResultListener beforeOnlineBridge;

    private final ActivateAnnotation appInfo;

    private final KernelPrivacyStatesImpl privacyStates = new KernelPrivacyStatesImpl();

    private PlatformServiceConfig serviceConfig;

    public ServiceManager(InitAccountBridge accountBridge, PrivacyDataSource countryBridge, InitUIBridge uiBridge,
        VoidResultListener beforeOnlineBridge, ActivateAnnotation appInfo) {
        this.accountBridge = accountBridge;
        this.countryBridge = countryBridge;
        this.uiBridge = uiBridge;
        this.beforeOnlineBridge = beforeOnlineBridge;
        this.appInfo = appInfo;
        // SessionHolder gets this instance's privacy state and app info at construction, before
        // any startup call.
        SessionHolder.initialize(privacyStates, appInfo);
    }

    public void init(PlatformServiceConfig config) {
        // Until init runs, getServiceConfig returns null.
        this.serviceConfig = config;
        AppLogger.info(TAG, "init, agreed:" + isAgreed());
    }

    public PlatformServiceConfig getServiceConfig() {
        return serviceConfig;
    }

    public InitAccountBridge getAccountBridge() {
        return accountBridge;
    }

    @Override
    public boolean isAgreed() {
        return privacyStates.isTermsAgreed();
    }

    @Override
    public boolean isPrivacyAccepted() {
        // Reports the privacy state's CN base-service flag.
        return privacyStates.isCnBaseService();
    }

    @Override
    public String getCountry() {
        return privacyStates.getCountry();
    }

    @Override
    public RemoteServer getRemoteServer() {
        return SessionHolder.getServerConfig();
    }

    @Override
    public InterceptorFactory getInterceptorFactory() {
        // A new factory is built on every call, with the server config current at that moment.
        return new ServiceGrsInterceptorFactory(privacyStates, getRemoteServer());
    }

    @Override
    public void register(Action action, String tag) {
        privacyStates.registerOnBeforeOnline(action, tag);
    }

    /**
     * The action runs each time the app goes online.
     */
    public void registerStartup(Action action, String tag) {
        privacyStates.registerStartup(action, tag);
    }

    @Override
    public boolean isAllowed() {
        return PrivacyStrategy.isValid(appInfo.getPrivacyStrategy());
    }

    @Override
    public String getCountryCode() {
        String country = getCountry();
        // When the stored country is empty by StringUtils.isEmptyChars, the encoded delivery
        // country is used instead.
        return StringUtils.isEmptyChars(country) ? getDeliveryCountryCode() : country;
    }

    @Override
    public String getDeliveryCountryCode() {
        return KernelInitUtils.encodeCountry(new CountryStore().get());
    }

    /**
     * Runs the flow on the kernel's thread; the codes in strategy replace the configured ones of their groups.
     */
    @Override
    public void startup(StartupCallback callback, int strategy) {
        // The merge happens on the calling thread, and the flow itself is handed to TaskRunner.
        PrivacyStrategy privacyStrategy = new PrivacyStrategy(mergeStrategy(appInfo.getPrivacyStrategy().getValue(),
            strategy));
        TaskRunner.execute(() -> runStartup(callback, privacyStrategy));
    }

    /**
     * For each group whose code appears exactly in extra, that group's bits in base are replaced.
     * Example: mask 0b11, code 0b01, base 0b10, extra 0b01 gives (0b10 & ~0b11) | 0b01 = 0b01. A
     * code of value 0 would match whenever extra has none of its mask bits set.
     */
    private static int mergeStrategy(int base, int extra) {
        int merged = base;
        for (StrategyCode code : StrategyCode.values()) {
            if ((extra & code.getMask()) == code.getCode()) {
                merged = (merged & ~code.getMask()) | code.getCode();
            }
        }
        return merged;
    }

    private void runStartup(StartupCallback callback, PrivacyStrategy strategy) {
        String country = KernelInitUtils.getDeviceCountry(countryBridge);
        AppLogger.info(TAG, "startup, country:" + country + ", agreed:" + isAgreed());
        // An earlier agreement skips the dialog and ignores the strategy.
        if (isAgreed()) {
            goOnline(callback, country);
            return;
        }
        uiBridge.showUserAgreement(new CountryExtra(country), new AgreementCallback() {
            @Override
            public void onResult(boolean agreed) {
                // The UI answer is moved back onto TaskRunner before signing and saving.
                TaskRunner.execute(() -> onAgreementResult(callback, strategy, country, agreed));
            }

            @Override
            public void onFailed(int code, String message) {
                AppLogger.warn(TAG, "agreement not shown: " + code + ", " + message);
                // If the dialog cannot be shown, nothing is signed and the flow goes straight to
                // local-or-exit.
                TaskRunner.execute(() -> goLocalOrExit(callback, strategy, country));
            }
        });
    }

    private void onAgreementResult(StartupCallback callback, PrivacyStrategy strategy, String country,
        boolean agreed) {
        AppLogger.info(TAG, "agreement result, agreed:" + agreed);
        // The terms and privacy agreements are both signed with the user's answer, refusal
        // included.
        SessionHolder.getAgreementService().createSignBuilder()
            .addAgreement(new Agreement(appInfo.getTermsCode()))
            .addAgreement(new Agreement(appInfo.getPrivacyCode()))
            .sign(agreed, country, appInfo);
        if (!agreed) {
            goLocalOrExit(callback, strategy, country);
            return;
        }
        // The encoded country and its branch id are saved as online privacy before goOnline
        // starts.
        KernelPrivacyStateSnapshot snapshot = privacyStates.createStateSnapshot();
        snapshot.setOnlinePrivacy(KernelInitUtils.encodeCountry(country), appInfo.getBranchId(country));
        snapshot.saveStates(TAG);
        goOnline(callback, country);
    }

    private void goOnline(StartupCallback callback, String country) {
        // The bridge's result value is ignored. Going online only needs the bridge to call back.
        beforeOnlineBridge.onCompleted(result -> {
            KernelPrivacyStateSnapshot snapshot = privacyStates.createStateSnapshot();
            snapshot.notifyIntoOnline();
            snapshot.notifyStartup();
            callback.onGotoOnline(new StartupState(ResultCodes.SUCCESS_GOTO_ONLINE_SERVICE, country));
        });
    }

    private void goLocalOrExit(StartupCallback callback, PrivacyStrategy strategy, String country) {
        // Maps the three outcomes onto local, exit and error start-up states, each of which
        // carries the country.
        KernelInitUtils.toLocalOrExitByCountry(country, strategy,
            () -> callback.onGotoLocal(new StartupState(ResultCodes.SUCCESS_GOTO_OFFLINE_MODE, country)),
            () -> callback.onGotoExit(new StartupState(ResultCodes.ERROR_NOT_ONLINE_FORBID_PROCEED, country)),
            code -> callback.onError(new StartupState(code, country)));
    }
}
