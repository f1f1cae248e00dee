/*
 * Tracks A/B test strategies by reporting config request and response timing events, persisting
 * the strategy list the server returns, and keeping a compact strategy string in a static cache
 * that is added to silent reports. saveStrategyInfos writes the list as JSON to key-value storage
 * and refreshes the cache. getCachedStrategy falls back to that stored JSON when the cache is
 * empty, so the string survives restarts. The start time returned by reportRequest is meant to be
 * passed back into reportResponse or saveStrategyInfos so the duration can be computed.
 */
package com.huawei.music.framework.core.report;

import android.text.TextUtils;

import com.huawei.music.common.core.log.Logger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.GsonUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.core.utils.TimeUtils;
import com.huawei.music.framework.base.serverbean.StrategyInfo;
import com.huawei.music.framework.core.storage.KeyValueStorage;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * ABTestManager
 *
 */
public class ABTestManager {

    private static final String TAG = "Music_Fwk.ABTestMgr";

    private static final String KEY_VALUE_STRATEGY_INFO = "music_data_strategy_info";

    /**
     * Shared across threads, and volatile makes a newly built string visible to readers without
     * locking. It stays empty until the first save or lazy load that produces a non-empty string.
     */
    private static transient volatile String cachedStrategy;

    /**
     *  Report request long
     *
     * @return the long
     */
    public static long reportRequest() {
        return reportRequest("");
    }

    /**
     * Report request long
     *
     * @param configType the config type
     * @return the long
     */
    public static long reportRequest(String configType) {
        Logger.info(TAG, "reportRequest.");
        long start = System.currentTimeMillis();
        ReportFactory.newOpReportBuilder().with("M002").with("action", "request")
                .with("curTime", TimeUtils.formatMillisString(String.valueOf(start)))
                .with("configType", configType).send();
        // The returned timestamp is the start value that reportResponse subtracts from its own end
        // time.
        return start;
    }

    private static String loadCacheStrategyInfo(List<StrategyInfo> strategyInfoList) {
        String strategyInfos = buildStrategyInfos(strategyInfoList);
        // An empty result leaves the previous cache untouched, so the method then returns the
        // older string rather than clearing it.
        if (!StringUtils.isEmptyChars(strategyInfos)) {
            cachedStrategy = strategyInfos;
            Logger.info(TAG, "loadCacheStrategyInfo.");
            Logger.debug(TAG, () -> strategyLogMessage());
        }
        return cachedStrategy;
    }

    /**
     *  A/B 测试埋点：进行静默上报前，调用该方法，将策略id合并上报
     *
     * @param params 上报前的键值对
     * @return linkedHashMap
     */
    public static LinkedHashMap<String, String> appendStrategyId(LinkedHashMap<String, String> params) {
        if (params == null) {
            // A null map is replaced by a new one, so callers always get a map back.
            params = new LinkedHashMap<String, String>();
        }

        String strStrategyInfos = getCachedStrategy();

        if (!TextUtils.isEmpty(strStrategyInfos)) {
            params.put("strategyID", strStrategyInfos);
        }

        return params;
    }

    /**
     * Report response.
     *
     * @param start     the start
     * @param strategyInfos the strategy infos
     * @param configType the config type
     */
    public static void reportResponse(long start, String strategyInfos, String configType) {
        Logger.info(TAG, "reportResponse.");
        // A start of -1 marks a request that must not be reported, so no response event is sent.
        if (start == -1L) {
            Logger.info(TAG, "reportResponse: start is invalid.");
            return;
        }
        long end = System.currentTimeMillis();
        ReportFactory.newOpReportBuilder().with("M002").with("action", "response")
                .with("curTime", TimeUtils.formatMillisString(String.valueOf(end)))
                .with("duration", String.valueOf(end - start)).with("configType", configType)
                .with("strategyInfos", strategyInfos).send();
    }

    /**
     * Save strategy infos
     *
     * @param start         the start time
     * @param strategyInfos the strategies to save
     * @param strategyInfosJson the strategy infos json
     */
    public static void saveStrategyInfos(long start, List<StrategyInfo> strategyInfos,
            String strategyInfosJson) {
        if (strategyInfos == null) {
            // 当返回list为null的时候不做任何处理
            return;
        }

        // An empty list, unlike null, is still stored and reported, although it leaves the cached
        // string unchanged.
        Logger.info(TAG, "saveStrategyInfos.");
        String jsonStrategyInfos = GsonUtils.toJson(strategyInfos);
        KeyValueStorage.putString(KEY_VALUE_STRATEGY_INFO, jsonStrategyInfos);
        loadCacheStrategyInfo(strategyInfos);
        reportResponse(start, jsonStrategyInfos, "");
    }

    private static String buildStrategyInfos(List<StrategyInfo> strategyInfoList) {
        String strategyInfos = "";
        if (ArrayUtils.isEmpty((Collection) strategyInfoList)) {
            return strategyInfos;
        }
        for (StrategyInfo strategyInfo : strategyInfoList) {
            if (strategyInfo != null && !TextUtils.isEmpty(strategyInfo.getStrategyID())) {
                String info = "#".concat(strategyInfo.getStrategyID());
                strategyInfos = strategyInfos.concat(info);
                if (!TextUtils.isEmpty(strategyInfo.getBucketId())) {
                    strategyInfos = strategyInfos.concat(":".concat(strategyInfo.getBucketId()));
                }
            }
        }
        // For example, entries with IDs A (bucket 1) and B (no bucket) build "#A:1#B", and
        // dropping the first "#" gives "A:1#B". Entries that are null or lack an ID are skipped,
        // and an empty or fully skipped list yields an empty string.
        strategyInfos = strategyInfos.replaceFirst("#", "");
        return strategyInfos;
    }

    // 读取本地保存的策略信息
    private static ArrayList<StrategyInfo> readStoredStrategyInfos() {
        String jsonString = KeyValueStorage.getString(KEY_VALUE_STRATEGY_INFO,
                "");
        // The type token supplies the generic list type, so the JSON array is parsed into a list
        // of StrategyInfo.
        Type listType = new StrategyInfo.StrategyInfoListType().getType();
        return GsonUtils.fromJsonType(jsonString, listType);
    }

    private static String getCachedStrategy() {
        String strategyInfos = cachedStrategy;
        // Only an empty cache triggers the read from storage, so once a non-empty string is
        // loaded, later calls skip storage.
        if (TextUtils.isEmpty(strategyInfos)) {
            strategyInfos = loadCacheStrategyInfo(readStoredStrategyInfos());
        }
        return strategyInfos;
    }

    private static Object strategyLogMessage() {
        return "loadCacheStrategyInfo: " + cachedStrategy;
    }
}
