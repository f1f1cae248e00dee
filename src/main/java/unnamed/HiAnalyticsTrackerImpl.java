/*
 * Forwards events, page resume and pause, and identifier settings to an analytics instance, and
 * decides per type when its cached data is flushed. Each event or page change calls
 * reportOrSchedule. That flushes at once if that type's interval has passed or the event id is
 * real-time; otherwise it posts one delayed message to reportHandler that flushes when the
 * interval runs out. The real-time and frequency-limit id sets start from local lists and are
 * rebuilt from server config at construction and on each config change. An exit broadcast flushes
 * both types.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.huawei.hianalytics.process.HiAnalyticsInstance;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.BackgroundTaskUtils;
import com.huawei.music.common.core.utils.NumberUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.system.broadcast.MusicBroadcastReceiver;
import com.huawei.music.common.system.broadcast.SafeReceiverRegister;
import com.huawei.music.framework.core.context.MusicContext;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据合规数据上报类
 *
 */
final class HiAnalyticsTrackerImpl implements HiAnalyticsTracker {
    private static final String TAG = "Music_Fwk.MusicHiAnalytics";

    /**
     * 默认的最大缓存上报间隔（毫秒），距上次上报超过该间隔时立即上报
     */
    private static final long TIME_INTERVAL_FOR_IMMEDIATE_REPORTING = 30000L;

    /**
     * Static, so this whitelist is shared by every instance, and each applyServerConfig call
     * clears and refills it for all of them.
     */
    private static final CopyOnWriteArraySet<String> frequencyLimitWhiteEvents = new CopyOnWriteArraySet<>();
    private final HiAnalyticsInstance analyticsInstance;
    /**
     * Messages carry the type in arg1 and are handled by handleScheduledReport.
     */
    private final Handler reportHandler = BackgroundTaskUtils
            .newHandler(this::handleScheduledReport);
    private final CopyOnWriteArraySet<String> realTimeEventIds = new CopyOnWriteArraySet<>();
    /**
     * Flush interval in ms, defaulting to 30000; at construction it is replaced by the server
     * value, with the default as the parse fallback.
     */
    private long maxCacheInterval = TIME_INTERVAL_FOR_IMMEDIATE_REPORTING;
    /**
     * Elapsed-realtime of the last type-0 flush. It starts at 0, so the first event usually
     * flushes at once, since time since boot normally exceeds the interval.
     */
    private long lastImmediateReportTime;
    /**
     * Same role for every non-zero type, because reportNow stores any type other than 0 here.
     */
    private long lastScheduledReportTime;
    private final MusicContext context;

    HiAnalyticsTrackerImpl(HiAnalyticsInstance tool,
            List<String> realTimeStrategy,
            List<String> frequencyLimitWhiteList,
            MusicContext musicContext) {
        analyticsInstance = tool;
        context = musicContext;
        // Runs before config loading, so the manufacturer and brand are set on the instance first.
        reportDeviceInfo();
        AppConfigManager appConfig = musicContext.getAppConfigManager();
        if (appConfig != null) {
            applyServerConfig(realTimeStrategy, frequencyLimitWhiteList, appConfig);
            // The interval is read only once here; a config change rebuilds only the two id sets.
            appConfig.getChangeNotifier().addListener(
                    () -> reloadConfig(realTimeStrategy, frequencyLimitWhiteList,
                            appConfig));
            maxCacheInterval =
                    NumberUtils
                            .parseLong(appConfig.getServerConfigStore()
                                    .getServerConfig("operation_ha_max_cache_time_interval", ""),
                                    TIME_INTERVAL_FOR_IMMEDIATE_REPORTING);
        }

        MusicBroadcastReceiver musicBroadcastReceiver = new MusicBroadcastReceiver() {

            @Override
            public void onReceiveMsg(final Context context, final Intent intent) {
                // Flushes type 0 and type 1 right away, whatever the timers say.
                if ("com.huawei.music.broadcast.exit".equals(intent.getAction())) {
                    AppLogger.info(TAG, "onReceiveMsg: report all data.");
                    reportNow(0);
                    reportNow(1);
                }
            }
        };
        SafeReceiverRegister.newBuilder()
                .addAction("com.huawei.music.broadcast.exit")
                .registerLocal(AppContextHolder.getContext(), musicBroadcastReceiver);
    }

    /**
     * Timestamps are recorded even when isEnabled is false, so a skipped flush still restarts the
     * interval for that type.
     */
    private void reportNow(int type) {
        if (isEnabled()) {
            analyticsInstance.onReport(type);
        }
        long time = SystemClock.elapsedRealtime();
        if (type == 0) {
            lastImmediateReportTime = time;
        } else {
            lastScheduledReportTime = time;
        }
    }

    private void applyServerConfig(List<String> realTimeStrategy,
            List<String> frequencyLimitWhiteList, AppConfigManager appConfig) {
        // The local lists are loaded first, then the server ids are added, trimmed, with blanks
        // and duplicates skipped. A missing array is skipped; if the JSON is malformed, the
        // JSONException skips all server ids, and only the local lists remain.
        realTimeEventIds.clear();
        realTimeEventIds.addAll(realTimeStrategy);
        frequencyLimitWhiteEvents.clear();
        frequencyLimitWhiteEvents.addAll(frequencyLimitWhiteList);
        String serverConfig = appConfig.getServerConfigStore()
                .getServerConfig("maintaince_common_opReportStrategy");
        AppLogger.info(TAG, "OP_REPORT_STRATEGY serverConfig = " + serverConfig);
        if (!StringUtils.isBlank(serverConfig)) {
            try {
                JSONObject jsonObject = new JSONObject(serverConfig);
                JSONArray jsonRealTimeEventIds = jsonObject.optJSONArray("realTimeEventIds");
                for (int i = 0; jsonRealTimeEventIds != null && i < jsonRealTimeEventIds.length(); i++) {
                    String eventId = StringUtils.trimOrEmpty(jsonRealTimeEventIds.getString(i));
                    if (!StringUtils.isBlank(eventId) && !realTimeEventIds.contains(eventId)) {
                        realTimeEventIds.add(eventId);
                    }
                }
                JSONArray frequencyLimitWhiteEventIds = jsonObject
                        .optJSONArray("frequencyLimitWhiteEventIds");
                if (frequencyLimitWhiteEventIds != null) {
                    for (int i = 0; i < frequencyLimitWhiteEventIds.length(); i++) {
                        String eventId = StringUtils
                                .trimOrEmpty(frequencyLimitWhiteEventIds.optString(i));
                        if (!StringUtils.isBlank(eventId) && !frequencyLimitWhiteEvents
                                .contains(eventId)) {
                            frequencyLimitWhiteEvents.add(eventId);
                        }
                    }
                }
            } catch (JSONException e) {
                AppLogger
                        .errorWithThrowable(TAG, TAG, e);
            }
        }
    }

    /**
     * arg1 holds the type set by reportOrSchedule; returning true marks the message as handled.
     */
    private boolean handleScheduledReport(Message message) {
        reportNow(message.arg1);
        AppLogger.info(TAG, "handleMessage : scheduled time report, type=" + message.arg1);
        return true;
    }

    /**
     * The Boolean return fits the change listener's lambda, and the method always returns true
     * after reapplying the config.
     */
    private Boolean reloadConfig(List realTimeStrategy, List frequencyLimitWhiteList,
            AppConfigManager config) {
        applyServerConfig(realTimeStrategy, frequencyLimitWhiteList, config);
        return true;
    }

    private void reportDeviceInfo() {
        String brand = Build.MANUFACTURER;
        String brandId = Build.BRAND;
        AppLogger.info(TAG, "manufacturer: " + brand + "; brand: " + brandId);
        analyticsInstance.setHandsetManufacturer(brand);
        analyticsInstance.setHansetBrandId(brandId);
    }

    /**
     * 设置统一UPID
     *
     * @param type  int 数据合规Id
     * @param upidJson String类型，UPID值,一个有效的JSONObject
     */
    @Override
    public void setUpId(final int type, final String upidJson) {
        analyticsInstance.setUpid(type, upidJson);
    }

    @Override
    public void onEvent(int type, String eventId, LinkedHashMap<String, String> opArg) {
        // The event is handed to the instance before the flush decision, so it is already cached
        // when an immediate flush follows.
        analyticsInstance.onEvent(type, eventId, opArg);
        reportOrSchedule(type, eventId);
    }

    /**
     * 设置oaid和Oaid是否可用于追踪
     */
    @Override
    public void setOaidWithTracking(final int dataMgnFlag, final String oaid,
            final boolean trackFlag) {
        analyticsInstance.setOAID(dataMgnFlag, oaid);
        analyticsInstance.setOAIDTrackingFlag(dataMgnFlag, trackFlag);
    }

    @Override
    public void setCommonProps(final int dataMgnFlag, final Map<String, String> props) {
        analyticsInstance.setCommonProp(dataMgnFlag, props);
    }

    @Override
    public void onResume(final String event, final LinkedHashMap<String, String> map) {
        analyticsInstance.onResume(event, map);
        // Resume and pause schedule type-0 flushes the same way an event with an empty id would.
        reportOrSchedule(0, "");
    }

    @Override
    public boolean isEnabled() {
        // Requires both privacy agreement and a run that is not a monkey test. When false, events
        // still reach the instance but flushes are skipped.
        return context.getKernel().getPrivacyManager().isAgreed()
                && !ActivityManager.isUserAMonkey();
    }

    /**
     * 判断事件是否在频控白名单中
     *
     * @param eventId id
     * @return boolean
     */
    @Override
    public boolean isWhiteListed(String eventId) {
        if (StringUtils.isEmptyChars(eventId)) {
            return false;
        }
        return frequencyLimitWhiteEvents
                .contains(eventId);
    }

    /**
     * Flushes when the interval has elapsed or the event is real-time; otherwise a delayed flush
     * is scheduled for when the interval elapses, unless one is already pending.
     */
    void reportOrSchedule(int type, String eventId) {
        long timeSinceLastReport = SystemClock.elapsedRealtime() - (
                type == 0
                        ? lastImmediateReportTime : lastScheduledReportTime);
        // Type 1 uses message what 823 and any other type uses 822, so together with the
        // hasMessages check each type has at most one pending delayed flush.
        int scheduledReportMessageWhat =
                type == 1
                        ? 823
                        : 822;
        // An immediate flush removes that type's pending message, so the message does not flush
        // again when it would fire.
        if (timeSinceLastReport >= maxCacheInterval || realTimeEventIds.contains(eventId)) {
            reportHandler.removeMessages(scheduledReportMessageWhat);
            AppLogger.info(TAG, "report immediately, eventId : " + eventId);
            reportNow(type);
        } else if (!reportHandler.hasMessages(scheduledReportMessageWhat)) {
            Message msg = reportHandler.obtainMessage(scheduledReportMessageWhat);
            msg.arg1 = type;
            // The delay is the time left in the interval. With a 30000 ms interval, an event
            // 10000 ms after the last flush schedules a flush in 20000 ms.
            reportHandler.sendMessageDelayed(msg, maxCacheInterval - timeSinceLastReport);
        }
    }

    @Override
    public void onPause(final String event, final LinkedHashMap<String, String> map) {
        analyticsInstance.onPause(event, map);
        reportOrSchedule(0, "");
    }
}
