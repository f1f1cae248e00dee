/*
 * Buffers analytics events in a static queue until a consumer drains them. cacheData wraps each
 * event as a one-entry map from event id to its key-value data and appends it to the queue.
 * drainCache removes everything currently queued and returns it in arrival order.
 */
package com.huawei.music.framework.core.report;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingDeque;

import com.huawei.music.common.core.log.Logger;

//Hianalytics 上报数据缓存
public class HianalyticsCache {

    /**
     * 缓存队列
     * 线程安全的队列，具体实现类为:LinkedBlockingDeque，使用为Queue的API
     */
    private static volatile Queue<Map<String, LinkedHashMap<String, String>>> cacheQueue =
            new LinkedBlockingDeque<Map<String, LinkedHashMap<String, String>>>();

    /**
     * drain 缓存的数据。
     *
     * @return List<Map<String, LinkedHashMap < String, String>>> 缓存的数据组成的List。
     */
    public static List<Map<String, LinkedHashMap<String, String>>> drainCache() {
        List<Map<String, LinkedHashMap<String, String>>> queueList =
                new ArrayList<Map<String, LinkedHashMap<String, String>>>();
        // Polls until the queue reports empty, so events added by other threads while the loop
        // runs may land in this batch or wait for the next one.
        while (true) {
            Map<String, LinkedHashMap<String, String>> value = cacheQueue.poll();
            if (value == null) {
                break;
            }
            queueList.add(value);
        }
        return queueList;
    }

    /**
     * 缓存上报的数据
     *
     * @param eventId   上报的事件 Id
     * @param eventData 上报的数据
     */
    public static void cacheData(String eventId, LinkedHashMap<String, String> eventData) {
        Logger.debug("Music_Fwk.HianalyticsCache", "cacheData eventId-" + eventId + ", key-value: " +
                eventData);
        LinkedHashMap<String, LinkedHashMap<String, String>> map =
                new LinkedHashMap<String, LinkedHashMap<String, String>>();
        // Using one map per event keeps events with the same id as separate queued entries.
        map.put(eventId, eventData);
        cacheQueue.add(map);
    }
}
