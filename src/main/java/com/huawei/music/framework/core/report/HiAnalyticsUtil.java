/*
 * Singleton that configures the HiAnalytics SDK and routes app events to it: operational (OP)
 * events, maintenance (OM) events, page resume/pause behaviour and APMS events. Public record
 * methods hand work to the core background pool. There, each private report method waits briefly
 * for any running initialization and sends only when the tracker is ready. init builds the
 * operational and maintenance configurations, creates or refreshes the SDK instance, wraps it in a
 * HiAnalyticsTracker, and wakes waiting threads through the shared lock. OP events that arrive
 * before init finishes are cached and flushed ahead of the next OP event handled once ready, while
 * OM, APMS and behaviour events are dropped when not ready.
 */
package com.huawei.music.framework.core.report;

import android.app.ActivityManager;
import android.content.Context;

import com.huawei.agconnect.apms.APMS;
import com.huawei.hianalytics.process.HiAnalyticsConfig;
import com.huawei.hianalytics.process.HiAnalyticsInstance;
import com.huawei.hianalytics.process.HiAnalyticsManager;
import com.huawei.hianalytics.util.HiAnalyticTools;
import com.huawei.hianalytics.v2.HiAnalyticsConf;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.BackgroundTaskUtils;
import com.huawei.music.common.core.utils.PackageUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.encrypt.HmacSha256Encrypter;
import com.huawei.music.common.system.DeviceInfo;
import com.huawei.music.common.system.NetworkStartup;
import com.huawei.music.framework.base.common.CallFrequencyLimiter;
import com.huawei.music.framework.core.context.DeviceId;
import com.huawei.music.framework.core.context.DeviceIdProvider;
import com.huawei.music.framework.core.context.MusicContext;
import com.huawei.music.platform.commonservice.account.AccountService;
import com.huawei.music.platform.commonservice.account.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.AppContextHolder;
import unnamed.HiAnalyticsTracker;
import unnamed.MaskUtils;
import unnamed.OmReportObserver;
import unnamed.ReportObservable;

public class HiAnalyticsUtil {
    private static final String TAG = "Music_Fwk.HiAnalyticsUtil";

    private static final String TAG_DEFAULT_TAG = "ha_normal_mode_config_tag";

    // report types: operation and maintenance
    private static final int LOGGER_TYPE_OP = 0;

    private static final int LOGGER_TYPE_OM = 1;

    /**
     * Per-event-id throttles for OM events, created lazily in isCallTooFrequent. All access is
     * synchronized on this map because that check runs on callers' threads.
     */
    private static final Map<String, CallFrequencyLimiter> frequencyLimiters = new LinkedHashMap<>();

    /**
     * Passed to the tracker as OP common properties in initInstance. init updates the project id
     * here before that call.
     */
    private static final Map<String, String> userProperties = new HashMap<>();

    private static ConcurrentHashMap<String, LinkedHashMap<String, String>> pendingEvents = new ConcurrentHashMap<>();

    /**
     * Shared holder whose OAID and tracking flag are pushed to the tracker in updateOaid.
     */
    private static final OaidInfo oaidInfo = new OaidInfo();

    /**
     * Created eagerly at class load, so the constructor's observer registration happens once.
     */
    private static final HiAnalyticsUtil instance = new HiAnalyticsUtil();

    /**
     * Last config accepted by init. It is null until then, which makes reportEvent drop OP events
     * instead of caching them.
     */
    private Config config;

    /**
     * Null until the first successful init; every send path checks it, directly or through
     * isReady.
     */
    private HiAnalyticsTracker reporter;

    /**
     * The account service whose live user data is already observed, so binding the same service
     * again adds no second observer.
     */
    private AccountService<User> boundAccountService;

    /**
     * Guards init, and is the monitor that waitForInit waits on and init notifies.
     */
    private final Object lock = new Object();

    /**
     * Read without the lock by report paths, hence volatile. It is set true only at the end of a
     * successful init and false again on an invalid config.
     */
    private volatile boolean initialized = false;

    /**
     * True while an initialization is expected to be running. markInitStarted may set it before
     * init is called so that early events wait.
     */
    private volatile boolean initializing = false;

    private HiAnalyticsUtil() {
        OmReportObserver.getInstance().register();
    }

    /**
     * Fills device identifiers into the operational builder. The tertiary id always goes in as the
     * AAID, and the secondary id's type picks the field: IMEI and VUDID use setImei, SN uses
     * setSN, UDID uses setUdid. A UUID-type id only turns on the UUID option, and any other type
     * adds nothing.
     */
    private HiAnalyticsConfig.Builder applyDeviceId(DeviceIdProvider idProvider,
            HiAnalyticsConfig.Builder builder) {
        String equipmentUUID = idProvider.getTertiaryDeviceId().getDeviceId();
        AppLogger.debug(TAG, "equipmentUUID: " + equipmentUUID);
        builder.setAAID(equipmentUUID);
        // 设置DEVID
        DeviceId deviceId = idProvider.getSecondaryDeviceId();
        AppLogger.info(TAG, "setDeviceId: deviceId Type = " + deviceId.getType());
        switch (deviceId.getType()) {
            case IMEI:
            case VUDID:
                builder.setImei(deviceId.getDeviceId());
                break;
            case SN:
                builder.setSN(deviceId.getDeviceId());
                break;
            case UDID:
                builder.setUdid(deviceId.getDeviceId());
                break;
            case UUID:
                builder.setEnableUUID(true);
                break;
            default:
                break;
        }

        return builder;
    }

    /**
     * Maintenance configuration: the serial-number slot carries the SHA-256 hex of the device id
     * (empty when there is none), and events go to the config's OM address.
     */
    private static HiAnalyticsConfig buildConfig(DeviceIdProvider idProvider,
            Config config) {
        String shaDeviceId = getShaDeviceId();
        return new HiAnalyticsConfig.Builder()
                .setSN(shaDeviceId)
                .setChannel(config.getChannel())
                .setCollectURL(config.omAddr)
                .setEnableUUID(true)
                .build();
    }

    public static HiAnalyticsUtil getInstance() {
        return instance;
    }

    /**
     * Notifies ReportObservable before passing the event to the tracker. With no tracker yet,
     * neither happens and the event is lost.
     */
    private void dispatchEvent(int type, String eventId, LinkedHashMap<String, String> data) {
        if (reporter != null) {
            ReportObservable.getInstance().notifyEvent(type, eventId, data);
            reporter.onEvent(type, eventId, data);
        }
    }

    /**
     * Builds the operational configuration with channel, OP address, MCC/MNC, UUID and device ids.
     * It must run before init sets initialized, because that flag chooses between refreshing the
     * existing tag and creating it on first setup. The tracker is then rebuilt with the config's
     * extra and ignored key lists.
     */
    private void initInstance(MusicContext musicContext, Config initConfig, HiAnalyticsConfig config) {
        HiAnalyticsConfig.Builder operbuilder = new HiAnalyticsConfig.Builder()
                .setChannel(initConfig.getChannel())
                .setCollectURL(initConfig.opAddr)
                .setEnableMccMnc(true)
                .setEnableUUID(true);
        operbuilder = applyDeviceId(musicContext.getDeviceIdProvider(), operbuilder);
        HiAnalyticsConfig operConfig = operbuilder.build();

        HiAnalyticsInstance instance;
        if (initialized) {
            AppLogger.info(TAG, "report instance refresh");
            instance = new HiAnalyticsInstance.Builder(AppContextHolder.getContext())
                    .setOperConf(operConfig)
                    .setMaintConf(config)
                    .refresh(TAG_DEFAULT_TAG);
        } else {
            AppLogger.info(TAG, "report instance initConfig");
            instance = new HiAnalyticsInstance.Builder(AppContextHolder.getContext())
                    .setOperConf(operConfig)
                    .setMaintConf(config)
                    .create(TAG_DEFAULT_TAG);
        }
        reporter = HiAnalyticsTracker.create(instance, initConfig.extraKeys, initConfig.ignoredKeys, musicContext);
        reporter.setCommonProps(LOGGER_TYPE_OP, userProperties);
    }

    /**
     * Sets up the v2 configuration with the OP and OM collection URLs under logger types 0 and 1.
     * On re-init it is refreshed rather than created.
     */
    private void initDefaultInstance(Config initConfig) {
        AppLogger.info(TAG, "initDefaultInstance: ");
        HiAnalyticsConf.Builder builder = new HiAnalyticsConf.Builder(AppContextHolder.getContext())
                .setCollectURL(LOGGER_TYPE_OP, initConfig.opAddr)
                .setCollectURL(LOGGER_TYPE_OM, initConfig.omAddr);

        if (initialized) {
            builder.refresh(true);
        } else {
            builder.create();
        }
    }

    /**
     * Uses the user's nickname as the OP user id and clears the OM user id. It does nothing before
     * the tracker exists.
     */
    private void updateUpid(User user) {
        if (user != null) {
            String accountId = user.getNickName();
            AppLogger.debug(TAG, "setUPID: " + accountId);
            if (reporter != null) {
                //更新AccountID
                reporter.setUpId(LOGGER_TYPE_OP, accountId);
                reporter.setUpId(LOGGER_TYPE_OM, "");
            }
        }
    }

    /**
     * A blank value removes the key rather than storing it. In that case String.format ignores the
     * extra value argument.
     */
    private void updateProperty(String k, String v) {
        String logFormat;
        if (StringUtils.isBlank(v)) {
            userProperties.remove(k);
            logFormat = "%s is removed and value is empty";
        } else {
            userProperties.put(k, v);
            logFormat = "%s is updated, value: %s";
        }
        AppLogger.debug(TAG, String.format(logFormat, k, v));
    }

    /**
     * OM events are never cached. They are dropped during a monkey test run, when initialization
     * is still running after the wait, when the tracker is not ready, in debug mode, or without a
     * network connection.
     */
    private void reportOmEvent(LinkedHashMap data, String eventId) {
        if (ActivityManager.isUserAMonkey()) {
            return;
        }
        if (waitForInit()) {
            return;
        }
        if (isReady() && !isDebugMode() && NetworkStartup.isNetworkConnected()) {
            // The map returned by ABTestManager.appendStrategyId is what gets sent; the log line
            // prints the map as passed in.
            LinkedHashMap<String, String> dataMap = ABTestManager.appendStrategyId(data);
            AppLogger.debug(TAG, "onOmEvent: eventId-" + eventId + ", key-value: " + data);
            dispatchEvent(LOGGER_TYPE_OM, eventId, dataMap);
        }
    }

    /**
     * Runs on the caller's thread before any background work. With no tracker, or for an event id
     * the tracker white-lists, nothing is throttled. The first call for an id only creates its
     * CallFrequencyLimiter(3, 50) and passes, and later calls defer to that limiter's isThrottled.
     */
    private boolean isCallTooFrequent(String eventId) {
        if (reporter == null || reporter.isWhiteListed(eventId)) {
            return false;
        }
        synchronized (frequencyLimiters) {
            CallFrequencyLimiter limiter = frequencyLimiters.get(eventId);
            if (limiter == null) {
                frequencyLimiters.put(eventId, new CallFrequencyLimiter(3, 50));
                return false;
            }
            return limiter.isThrottled();
        }
    }

    private void updateUserInfoChanged(User user) {
        AppLogger.info(TAG, "onChanged: receive UserInfo Changed.");
        if (user != null) {
            updateUpid(user);
        }
    }

    /**
     * APMS events pass the same gates as OM events, then go straight to APMS rather than through
     * the tracker.
     */
    private void reportApmsEvent(String key, Map mapValue) {
        if (ActivityManager.isUserAMonkey()) {
            return;
        }
        if (waitForInit()) {
            return;
        }
        AppLogger.debug(TAG, "onApmsEvent  key: " + key + " value: " + mapValue);
        if (isReady() && !isDebugMode() && NetworkStartup.isNetworkConnected()) {
            APMS.getInstance().onEvent(key, mapValue);
        }
    }

    /**
     * Returns the leading two thirds of the hashed device id, cut by integer division: for a
     * 64-character hex digest the cut point is 64 * 2 / 3 = 42. It is empty when no device id is
     * available.
     */
    public static String getHashedDeviceId() {
        String shaDevId = getShaDeviceId();
        if (StringUtils.isEmptyChars((CharSequence) shaDevId)) {
            return "";
        }
        // 取前2/3
        shaDevId = StringUtils.substringRange(shaDevId, 0, shaDevId.length() * 2 / 3);
        AppLogger.debug(TAG, "shaDeviceID:" + shaDevId);
        return shaDevId;
    }

    /**
     * Every slash in the page id is replaced, so "home/detail" becomes "home_detail", before the
     * tracker records the pause. The event is dropped when the wait times out, when the tracker is
     * not ready, or in debug mode.
     */
    private void onBehaviorPause(String pageId, LinkedHashMap map) {
        if (waitForInit()) {
            return;
        }
        AppLogger.debug(TAG, "onBehaviorPause-beforehand: pagerName-" + pageId + ", key-value: " + map);
        if (isReady() && !isDebugMode() && reporter != null) {
            reporter.onPause(pageId.replaceAll("/", "_"), map);
        }
    }

    /**
     * SHA-256 hex of DeviceInfo's device id, or empty when that id is empty. The same value fills
     * the maintenance serial number.
     */
    public static String getShaDeviceId() {
        String deviceId = DeviceInfo.getDeviceId();
        if (StringUtils.isEmptyChars((CharSequence) deviceId)) {
            AppLogger.error(TAG, "getShaDeviceId is empty!");
            return "";
        }
        String shaDeviceId = HmacSha256Encrypter.sha256Hex(deviceId);
        AppLogger.debug(TAG, "shaDevId:" + shaDeviceId);
        return shaDeviceId;
    }

    /**
     * Mirror of onBehaviorPause for page resume, with the same slash rewriting and gates.
     */
    private void onBehaviorResume(String pageId, LinkedHashMap map) {
        if (waitForInit()) {
            return;
        }
        AppLogger.debug(TAG, "onBehaviorResume-beforehand: pagerName-" + pageId + ", key-value: " + map);
        if (isReady() && !isDebugMode() && reporter != null) {
            reporter.onResume(pageId.replaceAll("/", "_"), map);
        }
    }

    /**
     * OP path. Without a config holding an OP address the event is dropped. Before initialization
     * completes the event is cached first, so it survives in HianalyticsCache even if the wait
     * then times out. Example: an event recorded during startup is cached, the thread waits, init
     * completes, and the flush below sends it with the others.
     */
    private void reportEvent(String eventId, LinkedHashMap map) {
        if (ActivityManager.isUserAMonkey()) {
            return;
        }
        if (config == null || StringUtils.isEmptyChars((CharSequence) config.getOpAddr())) {
            return;
        }
        boolean cached = !initialized;
        if (cached) {
            //未初始化的时候，缓存事件
            HianalyticsCache.cacheData(eventId, map);
        }
        if (waitForInit()) {
            return;
        }
        // Once ready, all cached events are flushed first, and a cached event returns after that
        // flush so it is not sent twice. When not ready, a cached event stays in the cache for a
        // later flush.
        if (isReady()) {
            reportCachedEvents();
            if (cached) {
                return;
            }
            LinkedHashMap<String, String> data = ABTestManager.appendStrategyId(map);
            AppLogger.debug(TAG, "onEvent: eventId-" + eventId + ", key-value: " + data);
            dispatchEvent(LOGGER_TYPE_OP, eventId, data);
        }
    }

    /**
     * Drains HianalyticsCache and sends each entry (event id to data) in list order, adding the
     * strategy id just as live events get it.
     */
    private void reportCachedEvents() {
        List<Map<String, LinkedHashMap<String, String>>> cachedEvents = HianalyticsCache.drainCache();
        if (cachedEvents.size() == 0) {
            return;
        }
        for (int i = 0; i < cachedEvents.size(); i++) {
            for (Map.Entry<String, LinkedHashMap<String, String>> entry : cachedEvents.get(i).entrySet()) {
                String k = entry.getKey();
                LinkedHashMap<String, String> d = ABTestManager.appendStrategyId(entry.getValue());
                AppLogger.debug(TAG, "reportCache eventId-" + k + ", key-value: " + d);
                dispatchEvent(LOGGER_TYPE_OP, k, d);
            }
        }
    }

    /**
     * Returns true when the caller should drop its event. While initialization is in progress, it
     * waits on lock for up to 3000 ms, re-checking the flag under the lock so it does not wait for
     * a notify that already happened. If the flag is still set afterwards, by timeout or
     * interrupt, the event is skipped; otherwise false is returned.
     */
    private boolean waitForInit() {
        if (initializing) {
            synchronized (lock) {
                if (initializing) {
                    try {
                        lock.wait(3000);
                    } catch (InterruptedException e) {
                        AppLogger.info(TAG, "wait init InterruptedException");
                    }
                }
            }
            if (initializing) {
                AppLogger.warn(TAG, "Still initing, somethings is wrong");
                return true;
            }
        }
        return false;
    }

    /**
     * Called from init while lock is held. Java monitors are reentrant, so the nested synchronized
     * does not block.
     */
    private void updateOaid() {
        AppLogger.info(TAG, "update Oaid info");
        synchronized (lock) {
            if (reporter != null) {
                reporter.setOaidWithTracking(LOGGER_TYPE_OP,
                        oaidInfo.getOaid(),
                        oaidInfo.isLimitAdTracking());
                AppLogger.debug(TAG, "update oaid: " + oaidInfo.getOaid()
                        + "; isOaidTrackLimited: " + oaidInfo.isLimitAdTracking());
            }
        }
    }

    private static boolean isDebugMode() {
        return AppContextHolder.isDebug();
    }

    /**
     * Re-entry with an equal Config does nothing, and a different one refreshes the SDK. An
     * invalid config (missing OP or OM address) resets state to uninitialized and clears SDK
     * cached data. Both early returns and the normal end clear initializing and call notifyAll, so
     * threads in waitForInit wake.
     */
    public void init(MusicContext musicContext, Config c) {
        synchronized (lock) {
            // Only a first-time init marks itself in progress; during a refresh report threads are
            // not made to wait.
            initializing = !initialized;

            if (!c.isValid()) {
                AppLogger.error(TAG, "initConfig: Config is invalid, clear data and reset to uninited.");
                initialized = false;
                HiAnalyticsManager.clearCachedData();
                initializing = false;
                lock.notifyAll();
                return;
            }

            AppLogger.debug(TAG, "initConfig: config = " + c);

            if (initialized) {
                // Config.equals compares addresses, app id, channel, project id and external
                // channel only. A config that differs just in context or key lists therefore
                // counts as unchanged.
                if (c.equals(config)) {
                    AppLogger.info(TAG, "initConfig: already initialized, config not change");
                    initializing = false;
                    lock.notifyAll();
                    return;
                } else {
                    AppLogger.info(TAG, "initConfig: already initialized, refresh only.");
                }
            }
            config = c;
            if (isDebugMode()) {
                HiAnalyticTools.enableLog(config.context);
            }
            // 如果是需要刷新reportUtil，清理缓存上报数据
            if (initialized) {
                AppLogger.info(TAG, "refresh config");
                HiAnalyticsManager.clearCachedData();
            }
            AppLogger.info(TAG, "setAppVer: " + PackageUtils.getVersionName());
            // The project id must be in userProperties before initInstance hands them to the
            // tracker.
            updateProperty("projectid", config.getProjectId());
            HiAnalyticsConfig hiAConfig = buildConfig(musicContext.getDeviceIdProvider(), config);
            initInstance(musicContext, c, hiAConfig);
            initDefaultInstance(c);
            updateOaid();
            HiAnalyticsManager.setAppid(c.getAppId());

            // 标记初始化完成
            initialized = true;
            initializing = false;
            // Needs the tracker just built, since bindAccount returns early while reporter is
            // null.
            bindAccount(musicContext.getService(AccountService.class));
            ReportObservable.getInstance().notifyFlush();
            lock.notifyAll();
        }
    }

    /**
     * Sets user ids from the current live user: the nickname for OP, or empty when there is no
     * user, and always empty for OM. The observer is added only when the service differs from the
     * one already bound, so calling again with the same service just refreshes the ids.
     */
    public void bindAccount(AccountService<User> accountService) {
        if (reporter == null || accountService == null) {
            return;
        }

        User user = accountService.getLiveUserInfo().getValue();
        String accountId = (user != null) ? user.getNickName() : "";
        AppLogger.debug(TAG, "setUPID: " + accountId);
        reporter.setUpId(LOGGER_TYPE_OP, accountId);
        reporter.setUpId(LOGGER_TYPE_OM, "");

        if (boundAccountService != accountService) {
            accountService.getLiveUserInfo().observeForever(this::updateUserInfoChanged);
            boundAccountService = accountService;
        }
    }

    /**
     * Returns at once. The event is handled on the core background pool, where it may be cached
     * until init finishes.
     */
    public void recordEvent(String eventId, LinkedHashMap<String, String> map) {
        BackgroundTaskUtils.submitToCorePool(() -> reportEvent(eventId, map));
    }

    /**
     * Maps that ArrayUtils.isEmpty reports as empty are rejected on the caller's thread before any
     * task is queued.
     */
    public void recordApmsEvent(String key, Map<String, String> mapValue) {
        if (ArrayUtils.isEmpty(mapValue)) {
            AppLogger.warn(TAG, "mapValue is null,return!");
            return;
        }
        BackgroundTaskUtils.submitToCorePool(() -> reportApmsEvent(key, mapValue));
    }

    /**
     * Lets code that will call init later make early events wait in waitForInit rather than be
     * dropped. It has no effect once initialized.
     */
    public void markInitStarted() {
        if (initialized) {
            return;
        }
        AppLogger.info(TAG, "Set start init");
        initializing = true;
    }

    /**
     * Throttling is decided here on the caller's thread; throttled events are logged and dropped.
     */
    public void recordOmEvent(String key, LinkedHashMap<String, String> dataMap) {
        if (isCallTooFrequent(key)) {
            AppLogger.warn("OMReport", "Call freq is too fast! eventId is " + key);
            return;
        }
        BackgroundTaskUtils.submitToCorePool(() -> reportOmEvent(dataMap, key));
    }

    /**
     * Clears the in-progress flag without notifying lock. Threads already waiting resume when
     * their 3-second wait ends and then proceed as not initializing.
     */
    public void markInitFailed() {
        AppLogger.info(TAG, "Set error init");
        initializing = false;
    }

    public void recordBehaviorResume(String pageId, LinkedHashMap<String, String> map) {
        BackgroundTaskUtils.submitToCorePool(() -> onBehaviorResume(pageId, map));
    }

    public void recordBehaviorPause(String pageId, LinkedHashMap<String, String> map) {
        BackgroundTaskUtils.submitToCorePool(() -> onBehaviorPause(pageId, map));
    }

    /**
     * True only when a tracker exists and reports itself enabled, so a completed init alone does
     * not make it true.
     */
    public boolean isReady() {
        return reporter != null && reporter.isEnabled();
    }

    /**
     * Holds the collection addresses and identity fields for init. isValid requires both
     * addresses. getAppId and getChannel fall back to built-in defaults when the stored value is
     * empty, so after setChannel("") getChannel still yields "MusicAPP".
     */
    public static class Config {
        private String opAddr;
        private String omAddr;
        private String appId = "YOUR_APP_ID";
        private String channel = "MusicAPP";
        private String projectId;
        private String extChannel;
        /**
         * Passed to HiAnalyticsTracker.create together with ignoredKeys. Both lists only grow,
         * through addExtraKeys and addIgnoredKeys.
         */
        private final List<String> extraKeys;
        private final List<String> ignoredKeys = new ArrayList<>();
        private Context context;

        public Config(Context context, String omAddr, String opAddr) {
            this.extraKeys = new ArrayList<>();
            this.context = context;
            this.omAddr = omAddr;
            this.opAddr = opAddr;
        }

        /**
         * Compares the raw fields, not the defaulting getters, each pair through
         * StringUtils.bothEmptyOrEqual.
         */
        private boolean matchesEndpoints(Config config) {
            return (StringUtils.bothEmptyOrEqual(this.omAddr, config.omAddr))
                    && (StringUtils.bothEmptyOrEqual(this.opAddr, config.opAddr))
                    && (StringUtils.bothEmptyOrEqual(this.appId, config.appId));
        }

        private boolean matchesIdentity(Config config) {
            return (StringUtils.bothEmptyOrEqual(this.channel, config.channel))
                    && (StringUtils.bothEmptyOrEqual(this.projectId, config.projectId))
                    && (StringUtils.bothEmptyOrEqual(this.extChannel, config.extChannel));
        }

        /**
         * Appends rather than replaces; a null list throws NullPointerException from addAll.
         */
        public Config addExtraKeys(List<String> extraKeys) {
            this.extraKeys.addAll(extraKeys);
            return this;
        }

        public String getAppId() {
            return StringUtils.isEmptyChars(this.appId) ? "YOUR_APP_ID" : this.appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public Config addIgnoredKeys(List<String> ignoredKeys) {
            this.ignoredKeys.addAll(ignoredKeys);
            return this;
        }

        public String getChannel() {
            return StringUtils.isEmptyChars(this.channel) ? "MusicAPP" : this.channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getOpAddr() {
            return opAddr;
        }

        public void setProjectId(String projectId) {
            this.projectId = projectId;
        }

        public void setExtChannel(String extChannel) {
            this.extChannel = extChannel;
        }

        public boolean isValid() {
            return (!StringUtils.isEmptyChars(opAddr)) && (!StringUtils.isEmptyChars(omAddr));
        }

        public String getProjectId() {
            return this.projectId;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof Config) {
                Config c = (Config) o;
                return matchesEndpoints(c) && matchesIdentity(c);
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }

        /**
         * Outside debug mode both addresses pass through MaskUtils.mask(…, 5, 5) and the app id is
         * printed as asterisks. Channel, project id and external channel print unchanged in both
         * modes.
         */
        @Override
        public String toString() {
            StringBuilder result;
            if (isDebugMode()) {
                result = new StringBuilder()
                        .append("Config{context=")
                        .append(context)
                        .append(", omAddr='")
                        .append(omAddr)
                        .append('\'')
                        .append(", opAddr='")
                        .append(opAddr)
                        .append('\'')
                        .append(", appId='")
                        .append(appId)
                        .append('\'')
                        .append(", channel='");
            } else {
                result = new StringBuilder()
                        .append("Config{context=")
                        .append(context)
                        .append(", omAddr='")
                        .append(MaskUtils.mask(omAddr, 5, 5))
                        .append('\'')
                        .append(", opAddr='")
                        .append(MaskUtils.mask(opAddr, 5, 5))
                        .append('\'')
                        .append(", appId='****' , channel='");
            }
            result.append(channel).append('\'')
                .append(", projectID='").append(projectId)
                .append(", extChannel='").append(extChannel)
                .append('}');
            return result.toString();
        }
    }
}
