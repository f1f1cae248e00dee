/*
 * Declares a chained report builder whose implementers supply eight abstract methods: the six
 * ending in 2, plus addConcurrentMap and send. Every default method only forwards to one of them,
 * sometimes through another default. So eventId, withEventId, setEventId and key reach addKey2,
 * the bean aliases reach addBean2, addParam reaches addString2 and report reaches send. The
 * Map-taking aliases copy their argument into a new LinkedHashMap before addMap2, and pass null
 * through as null.
 */
package com.huawei.music.framework.core.report;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 上报接口
 *
 */
public interface BaseReportBuilder {
    /**
     * Each add returns the builder for chaining. Nothing is reported until send() is called.
     */
    BaseReportBuilder addBean2(ReportBean bean);

    /**
     * Reached from addKey and from the four event-id aliases below, so all five spellings behave
     * the same.
     */
    BaseReportBuilder addKey2(String key);

    BaseReportBuilder addInt2(String key, int value);

    BaseReportBuilder addString2(String key, String value);

    /**
     * The Map aliases below hand this a fresh copy, so an implementation never holds the caller's
     * own map; a null map arrives as null.
     */
    BaseReportBuilder addMap2(LinkedHashMap<String, String> map);

    BaseReportBuilder addJson2(JSONObject json);

    /**
     * None of the default methods forward here; callers reach it only by this name.
     */
    BaseReportBuilder addConcurrentMap(ConcurrentHashMap<String, String> map);

    void send();

    default BaseReportBuilder addBean(ReportBean bean) {
        return addBean2(bean);
    }

    default BaseReportBuilder addMap(LinkedHashMap<String, String> map) {
        return addMap2(map);
    }

    default BaseReportBuilder addKey(String key) {
        return addKey2(key);
    }

    default BaseReportBuilder addInt(String key, int value) {
        return addInt2(key, value);
    }

    default BaseReportBuilder addString(String key, String value) {
        return addString2(key, value);
    }

    default BaseReportBuilder addJson(JSONObject json) {
        return addJson2(json);
    }

    default BaseReportBuilder eventId(String key) {
        return addKey(key);
    }

    default BaseReportBuilder withEventId(String key) {
        return addKey(key);
    }

    default BaseReportBuilder setEventId(String key) {
        return addKey(key);
    }

    default BaseReportBuilder key(String key) {
        return addKey(key);
    }

    /**
     * Copying lets any Map, such as a HashMap, fit addMap's parameter, and the copy keeps the
     * source's iteration order. withParams, addParams, setParams, addExtras and addInfos do the
     * same.
     */
    default BaseReportBuilder values(Map<String, String> map) {
        return addMap(map == null ? null : new LinkedHashMap<>(map));
    }

    default BaseReportBuilder withParams(Map<String, String> map) {
        return addMap(map == null ? null : new LinkedHashMap<>(map));
    }

    default BaseReportBuilder addParams(Map<String, String> map) {
        return addMap(map == null ? null : new LinkedHashMap<>(map));
    }

    default BaseReportBuilder setParams(Map<String, String> map) {
        return addMap(map == null ? null : new LinkedHashMap<>(map));
    }

    default BaseReportBuilder addExtras(Map<String, String> map) {
        return addMap(map == null ? null : new LinkedHashMap<>(map));
    }

    default BaseReportBuilder addInfos(Map<String, String> map) {
        return addMap(map == null ? null : new LinkedHashMap<>(map));
    }

    default BaseReportBuilder reportBean(ReportBean bean) {
        return addBean(bean);
    }

    default BaseReportBuilder withReportBean(ReportBean bean) {
        return addBean(bean);
    }

    default BaseReportBuilder putReportBean(ReportBean bean) {
        return addBean(bean);
    }

    default BaseReportBuilder addParam(String key, String value) {
        return addString(key, value);
    }

    /**
     * Only calls send, so report and send are interchangeable.
     */
    default void report() {
        send();
    }
}
