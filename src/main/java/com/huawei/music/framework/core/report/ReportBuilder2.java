package com.huawei.music.framework.core.report;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 上报接口
 *
 */
public interface ReportBuilder2 {
    /**
     * Each add returns the builder for chaining. Nothing is reported until send() is called.
     */
    ReportBuilder2 addBean2(ReportBean bean);

    ReportBuilder2 addKey2(String key);

    ReportBuilder2 addInt2(String key, int value);

    ReportBuilder2 addString2(String key, String value);

    ReportBuilder2 addMap2(LinkedHashMap<String, String> map);

    ReportBuilder2 addJson2(JSONObject json);

    ReportBuilder2 addConcurrentMap(ConcurrentHashMap<String, String> map);

    void send();

    default ReportBuilder2 addBean(ReportBean bean) {
        return addBean2(bean);
    }

    default ReportBuilder2 addMap(LinkedHashMap<String, String> map) {
        return addMap2(map);
    }

    default ReportBuilder2 addKey(String key) {
        return addKey2(key);
    }

    default ReportBuilder2 addInt(String key, int value) {
        return addInt2(key, value);
    }

    default ReportBuilder2 addString(String key, String value) {
        return addString2(key, value);
    }

    default ReportBuilder2 addJson(JSONObject json) {
        return addJson2(json);
    }

    default ReportBuilder2 eventId(String key) {
        return addKey(key);
    }

    default ReportBuilder2 withEventId(String key) {
        return addKey(key);
    }

    default ReportBuilder2 setEventId(String key) {
        return addKey(key);
    }

    default ReportBuilder2 key(String key) {
        return addKey(key);
    }

    default ReportBuilder2 values(Map<String, String> map) {
        return addMap(map == null ? null : new LinkedHashMap<>(map));
    }

    default ReportBuilder2 withParams(Map<String, String> map) {
        return addMap(map == null ? null : new LinkedHashMap<>(map));
    }

    default ReportBuilder2 addParams(Map<String, String> map) {
        return addMap(map == null ? null : new LinkedHashMap<>(map));
    }

    default ReportBuilder2 setParams(Map<String, String> map) {
        return addMap(map == null ? null : new LinkedHashMap<>(map));
    }

    default ReportBuilder2 addExtras(Map<String, String> map) {
        return addMap(map == null ? null : new LinkedHashMap<>(map));
    }

    default ReportBuilder2 addInfos(Map<String, String> map) {
        return addMap(map == null ? null : new LinkedHashMap<>(map));
    }

    default ReportBuilder2 reportBean(ReportBean bean) {
        return addBean(bean);
    }

    default ReportBuilder2 withReportBean(ReportBean bean) {
        return addBean(bean);
    }

    default ReportBuilder2 putReportBean(ReportBean bean) {
        return addBean(bean);
    }

    default ReportBuilder2 addParam(String key, String value) {
        return addString(key, value);
    }

    default void report() {
        send();
    }
}
