// Stand-in for HiAnalytics' com.huawei.hianalytics.process.HiAnalyticsInstance (not served). The SDK caches events and
// uploads them to the collect URL on onReport; here they are kept in memory, in order, and can be read back with
// getEvents(); onReport marks the cached events of that type as reported (nothing leaves the device).
package com.huawei.hianalytics.process;

import android.content.Context;
import android.util.Log;

import com.huawei.hianalytics.util.HiAnalyticTools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HiAnalyticsInstance {
    private static final String TAG = "HiAnalyticsInstance";

    /** One recorded event. kind is "event", "onResume" or "onPause". */
    public static final class Event {
        public final int type;
        public final String kind;
        public final String eventId;
        public final Map<String, String> params;
        public final long time;
        volatile boolean reported;

        Event(int type, String kind, String eventId, Map<String, String> params) {
            this.type = type;
            this.kind = kind;
            this.eventId = eventId;
            this.params = params == null ? Collections.emptyMap() : Collections.unmodifiableMap(new LinkedHashMap<>(params));
            this.time = System.currentTimeMillis();
        }

        public boolean isReported() {
            return reported;
        }
    }

    private final String tag;
    private volatile HiAnalyticsConfig operConf;
    private volatile HiAnalyticsConfig maintConf;
    private final List<Event> events = Collections.synchronizedList(new ArrayList<>());
    private final Map<Integer, String> upids = new ConcurrentHashMap<>();
    private final Map<Integer, String> oaids = new ConcurrentHashMap<>();
    private final Map<Integer, Boolean> oaidTracking = new ConcurrentHashMap<>();
    private final Map<Integer, Map<String, String>> commonProps = new ConcurrentHashMap<>();
    private volatile String handsetManufacturer;
    private volatile String handsetBrandId;

    HiAnalyticsInstance(String tag) {
        this.tag = tag;
    }

    void setConfigs(HiAnalyticsConfig operConf, HiAnalyticsConfig maintConf) {
        this.operConf = operConf;
        this.maintConf = maintConf;
    }

    /** The events given to this instance, oldest first. */
    public List<Event> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    void clearEvents() {
        events.clear();
    }

    private void record(int type, String kind, String eventId, Map<String, String> params) {
        Map<String, String> all = new LinkedHashMap<>();
        Map<String, String> props = commonProps.get(type);
        if (props != null) {
            all.putAll(props);
        }
        if (params != null) {
            all.putAll(params);
        }
        events.add(new Event(type, kind, eventId, all));
        if (HiAnalyticTools.isLogEnabled()) {
            Log.d(TAG, tag + " " + kind + " type=" + type + " id=" + eventId + " " + all);
        }
    }

    public void onEvent(int type, String eventId, LinkedHashMap<String, String> params) {
        record(type, "event", eventId, params);
    }

    public void onResume(String pageName, LinkedHashMap<String, String> params) {
        record(0, "onResume", pageName, params);
    }

    public void onPause(String pageName, LinkedHashMap<String, String> params) {
        record(0, "onPause", pageName, params);
    }

    public void onReport(int type) {
        synchronized (events) {
            for (Event event : events) {
                if (event.type == type) {
                    event.reported = true;
                }
            }
        }
    }

    /**
     * The upid, OAID, tracking flag and handset values set here are only stored in this stub and
     * never reach the recorded events' params, while the SDK sends them along with the data it
     * reports.
     */
    public void setUpid(int type, String upid) {
        upids.put(type, upid == null ? "" : upid);
    }

    public void setOAID(int type, String oaid) {
        oaids.put(type, oaid == null ? "" : oaid);
    }

    public void setOAIDTrackingFlag(int type, boolean flag) {
        oaidTracking.put(type, flag);
    }

    public void setCommonProp(int type, Map<String, String> props) {
        commonProps.put(type, props == null ? Collections.emptyMap() : new LinkedHashMap<>(props));
    }

    public void setHandsetManufacturer(String manufacturer) {
        this.handsetManufacturer = manufacturer;
    }

    public void setHansetBrandId(String brandId) {
        this.handsetBrandId = brandId;
    }

    public static class Builder {
        private HiAnalyticsConfig operConf;
        private HiAnalyticsConfig maintConf;

        public Builder(Context context) {
        }

        public Builder setOperConf(HiAnalyticsConfig config) {
            this.operConf = config;
            return this;
        }

        public Builder setMaintConf(HiAnalyticsConfig config) {
            this.maintConf = config;
            return this;
        }

        /** Makes the instance of this tag, unless one exists (then that one is answered unchanged). */
        public HiAnalyticsInstance create(String tag) {
            HiAnalyticsInstance existing = HiAnalyticsManager.getInstanceByTag(tag);
            if (existing != null) {
                return existing;
            }
            HiAnalyticsInstance instance = new HiAnalyticsInstance(tag);
            instance.setConfigs(operConf, maintConf);
            HiAnalyticsManager.put(tag, instance);
            return instance;
        }

        /** Gives the instance of this tag the new configs, keeping its events; makes it if absent. */
        public HiAnalyticsInstance refresh(String tag) {
            HiAnalyticsInstance existing = HiAnalyticsManager.getInstanceByTag(tag);
            if (existing == null) {
                return create(tag);
            }
            existing.setConfigs(operConf, maintConf);
            return existing;
        }
    }
}
