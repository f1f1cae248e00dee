/*
 * Defines the reporting operations for compliance data, with create as the factory. A non-null
 * analytics instance yields HiAnalyticsTrackerImpl, built from the two whitelists and the context.
 * A null instance yields NoOpHiAnalyticsTracker, whose methods do nothing and whose queries return
 * false.
 */
package unnamed;

import com.huawei.hianalytics.process.HiAnalyticsInstance;
import com.huawei.music.framework.core.context.MusicContext;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据合规数据上报接口
 */
public interface HiAnalyticsTracker {

    static HiAnalyticsTracker create(HiAnalyticsInstance hianalyticsTool,
            List<String> opReportStrategyReportIdWhiteList,
            List<String> opReportStrategyFrequencyLimitWhiteList,
            MusicContext musicContext) {
        return hianalyticsTool != null ? new HiAnalyticsTrackerImpl(hianalyticsTool,
                opReportStrategyReportIdWhiteList,
                opReportStrategyFrequencyLimitWhiteList,
                musicContext) : new NoOpHiAnalyticsTracker();
    }

    /**
     * 设置统一UPID
     *
     * @param type  int 数据合规Id
     * @param upidJson String类型，UPID值,一个有效的JSONObject
     */
    void setUpId(final int type, final String upidJson);

    /**
     * type selects the report channel; the implementation passes it through and also uses it to
     * pick which flush timer applies.
     */
    void onEvent(int type, String eventId, LinkedHashMap<String, String> map);

    void setOaidWithTracking(final int dataMgnFlag, final String oaid,
            final boolean trackFlag);

    void setCommonProps(final int dataMgnFlag, final Map<String, String> props);

    void onResume(String event, LinkedHashMap<String, String> map);

    boolean isEnabled();

    boolean isWhiteListed(String id);

    void onPause(String event, LinkedHashMap<String, String> map);
}
