/*
 * Builds an operational (OP) event like the default builder, but keeps the last ReportBean
 * appended and defers delivery. send schedules a background task that fills missing page fields
 * from that bean and then passes the ReportData to the sink. The with, addXxx2 and
 * addConcurrentMap interface methods forward to the matching append methods, which skip null or
 * empty input and return the builder for chaining.
 */
package com.huawei.music.framework.core.report;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.BackgroundTaskUtils;
import com.huawei.music.common.core.utils.StringUtils;

import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import unnamed.AppContextHolder;

/**
 * op上报builder
 *
 */
public class OpReportBuilder implements ReportBuilder {
    /**
     * Last non-null bean from appendBean, and the source for the page fields filled in after send.
     */
    private ReportBean reportBean;

    private final ReportData data = new ReportData();

    private final ReportListener sink;

    private final OpConfig configs;

    OpReportBuilder(ReportListener sink, OpConfig configs) {
        this.sink = sink;
        this.configs = configs;
    }

    /**
     * Each of the four page fields comes from the bean only when the event has not already set it.
     */
    private void addPageFields() {
        addFieldIfAbsent("rootPage");
        addFieldIfAbsent("columnType");
        addFieldIfAbsent("columnName");
        addFieldIfAbsent("columnTabName");
    }

    /**
     * Runs on a background thread after send has returned, so the builder should be complete
     * before send is called.
     */
    private void commitPageFields() {
        addPageFields();
        sink.onReport(data);
    }

    /**
     * Skipped without a bean, when the bean has no value for the key, or when the data already
     * holds the key, so caller-supplied values win. Example: with rootPage "Home" in the bean and
     * none in the data, rootPage=Home is added and, in debug mode, logged as a missed key.
     */
    private void addFieldIfAbsent(String key) {
        if (reportBean == null) {
            return;
        }
        String value = reportBean.getReportValue(key);
        if ((!StringUtils.isEmptyChars(value)) && !data.getValues().containsKey(key)) {
            data.put(key, value);
            if (AppContextHolder.isDebug()) {
                AppLogger.warn("OPReportBuilder", "OPChecker: miss key = " + key + ", value = " + value);
            }
        }
    }

    @Override
    public ReportBuilder with(ReportBean reportBean) {
        return appendBean(reportBean);
    }

    @Override
    public ReportBuilder with(String key) {
        return appendKey(key);
    }

    @Override
    public ReportBuilder with(String key, int value) {
        return appendInt(key, value);
    }

    @Override
    public ReportBuilder with(String key, String value) {
        return appendString(key, value);
    }

    @Override
    public ReportBuilder with(LinkedHashMap map) {
        return appendMap(map);
    }

    @Override
    public ReportBuilder with(JSONObject json) {
        return appendJson(json);
    }

    @Override
    public BaseReportBuilder addConcurrentMap(ConcurrentHashMap map) {
        return appendConcurrentMap(map);
    }

    @Override
    public void send() {
        BackgroundTaskUtils.runInBackground(this::commitPageFields);
    }

    public OpReportBuilder appendConcurrentMap(ConcurrentHashMap<String, String> map) {
        if (map != null) {
            data.putAll(map);
        }
        return this;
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

    /**
     * A later bean replaces the stored one, but values from earlier beans stay in data unless the
     * new bean's infos overwrite them.
     */
    public OpReportBuilder appendBean(ReportBean bean) {
        if (bean != null) {
            this.reportBean = bean;
            data.putAll(bean.getInfos());
        }
        return this;
    }

    public OpReportBuilder appendKey(String key) {
        if (key != null) {
            data.setEventId(key);
        }
        return this;
    }

    public OpReportBuilder appendInt(String key, int value) {
        if (!StringUtils.isEmptyChars(key)) {
            // Stored as decimal text; only the key is checked, so 0 is kept.
            data.put(key, "" + value);
        }
        return this;
    }

    public OpReportBuilder appendString(String key, String value) {
        // A pair with an empty value is dropped rather than stored.
        if (!StringUtils.isEmptyChars(key) && !StringUtils.isEmptyChars(value)) {
            data.put(key, value);
        }
        return this;
    }

    public OpReportBuilder appendMap(LinkedHashMap<String, String> map) {
        if (map != null) {
            data.putAll(map);
        }
        return this;
    }

    public OpReportBuilder appendJson(JSONObject json) {
        if (json != null) {
            data.putJson(json);
        }
        return this;
    }
}
