/*
 * Collects one event's id and string key-values into a ReportData, then hands that object to the
 * ReportListener given at construction when send is called, synchronously on the caller's thread.
 * Each append method returns the builder for chaining and skips null or empty input. The addXxx2
 * interface methods and addConcurrentMap forward to the same appends.
 */
package com.huawei.music.framework.core.report;

import com.huawei.music.common.core.utils.StringUtils;

import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 事件上报
 *
 */
class DefaultReportBuilder implements BaseReportBuilder {
    /**
     * One ReportData per builder. Every send passes this same instance and nothing clears it, so a
     * second send delivers the accumulated values again.
     */
    private final ReportData data = new ReportData();

    private final ReportListener sink;

    DefaultReportBuilder(ReportListener sink) {
        this.sink = sink;
    }

    public DefaultReportBuilder appendBean(ReportBean bean) {
        if (bean != null) {
            data.putAll(bean.getInfos());
        }
        return this;
    }

    public DefaultReportBuilder appendKey(String key) {
        if (key != null) {
            data.setEventId(key);
        }
        return this;
    }

    public DefaultReportBuilder appendInt(String key, int value) {
        if (!StringUtils.isEmptyChars(key)) {
            // Ints are stored as decimal text, so appendInt("count", 5) stores "5". Only the key
            // is checked, so a value of 0 is still recorded.
            data.put(key, "" + value);
        }
        return this;
    }

    public DefaultReportBuilder appendString(String key, String value) {
        // A pair with an empty value is dropped rather than stored, so this method never writes an
        // empty string.
        if (!StringUtils.isEmptyChars(key) && !StringUtils.isEmptyChars(value)) {
            data.put(key, value);
        }
        return this;
    }

    public DefaultReportBuilder appendMap(LinkedHashMap<String, String> map) {
        if (map != null) {
            data.putAll(map);
        }
        return this;
    }

    public DefaultReportBuilder appendJson(JSONObject json) {
        if (json != null) {
            data.putJson(json);
        }
        return this;
    }

    @Override
    public BaseReportBuilder addConcurrentMap(ConcurrentHashMap<String, String> map) {
        if (map != null) {
            data.putAll(map);
        }
        return this;
    }

    @Override
    public void send() {
        sink.onReport(data);
    }

    @Override
    public BaseReportBuilder addBean2(ReportBean bean) {
        return appendBean(bean);
    }

    @Override
    public BaseReportBuilder addKey2(String key) {
        return appendKey(key);
    }

    @Override
    public BaseReportBuilder addInt2(String key, int value) {
        return appendInt(key, value);
    }

    @Override
    public BaseReportBuilder addString2(String key, String value) {
        return appendString(key, value);
    }

    @Override
    public BaseReportBuilder addMap2(LinkedHashMap map) {
        return appendMap(map);
    }

    @Override
    public BaseReportBuilder addJson2(JSONObject json) {
        return appendJson(json);
    }

}
