/*
 * A singleton observer that, once registered with ReportObservable, records each event with id 0
 * and event id "K101" as an "OM307" OM event with the same fields. It also reports the device id
 * type on each flush.
 */
package unnamed;

import com.huawei.music.framework.core.report.HiAnalyticsUtil;

import java.util.LinkedHashMap;

/**
 * K101事件成功时上报OM307事件
 */
public class OmReportObserver implements ReportObserver {
    /**
     * Created lazily through LazyHolder on the first getInstance call.
     */
    private static final LazyHolder<OmReportObserver> instanceHolder = new LazyHolder<OmReportObserver>() {
        @Override
        protected OmReportObserver createValue() {
            return createInstance();
        }
        protected OmReportObserver createInstance() {
            return new OmReportObserver();
        }
    };

    /**
     * 获取OmReportObserver实例
     *
     * @return OmReportObserver 实例
     */
    public static OmReportObserver getInstance() {
        return instanceHolder.getValue();
    }

    @Override
    public void onEvent(int id, String eventId, LinkedHashMap<String, String> map) {
        if (0 == id && "K101".equals(eventId)) {
            HiAnalyticsUtil.getInstance().recordOmEvent("OM307", map);
        }
    }

    /**
     * A second call throws IllegalStateException from Observable.registerObserver, because this
     * instance is already registered.
     */
    public void register() {
        ReportObservable.getInstance().registerObserver(this);
    }

    @Override
    public void onFlush() {
        ConfigReporter.reportDeviceIdType();
    }
}
