// Stand-in for HiAnalytics' com.huawei.hianalytics.process.HiAnalyticsManager (not served): the instances by tag.
package com.huawei.hianalytics.process;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class HiAnalyticsManager {
    private static final Map<String, HiAnalyticsInstance> INSTANCES = new ConcurrentHashMap<>();
    private static volatile String appId;

    private HiAnalyticsManager() {
    }

    public static HiAnalyticsInstance getInstanceByTag(String tag) {
        return tag == null ? null : INSTANCES.get(tag);
    }

    static void put(String tag, HiAnalyticsInstance instance) {
        INSTANCES.put(tag, instance);
    }

    /** Drops the events every instance still holds. */
    public static void clearCachedData() {
        for (HiAnalyticsInstance instance : INSTANCES.values()) {
            instance.clearEvents();
        }
    }

    public static void setAppid(String id) {
        appId = id;
    }
}
