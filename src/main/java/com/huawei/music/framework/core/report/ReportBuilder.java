package com.huawei.music.framework.core.report;

import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * 构建上报数据的接口
 */
public interface ReportBuilder extends BaseReportBuilder {

    /**
     * 添加 ReportBean 的上报内容
     *
     * @param reportBean item
     * @return pair bean
     */
    ReportBuilder with(ReportBean reportBean);

    /**
     * 添加单个 key
     *
     * @param data item
     * @return pair bean
     */
    ReportBuilder with(String data);

    /**
     * 添加 key -> value
     *
     * @param key  the key
     * @param data item
     * @return pair bean
     */
    ReportBuilder with(String key, String data);

    /**
     * Add map.
     *
     * @param map the map
     * @return the pair bean builder
     */
    ReportBuilder with(LinkedHashMap<String, String> map);

    /**
     * Add json
     *
     * @param json the json
     * @return the pair bean builder
     */
    ReportBuilder with(JSONObject json);

    /**
     * Add int.
     *
     * @param key  the key
     * @param data the data
     * @return the pair bean builder
     */
    ReportBuilder with(String key, int data);

    /**
     * Every BaseReportBuilder method forwards to the matching with overload, so implementers write
     * only the with methods. The returned builder is whatever with returns.
     */
    @Override
    default BaseReportBuilder addBean(ReportBean reportBean) {
        return with(reportBean);
    }

    @Override
    default BaseReportBuilder addKey(String data) {
        return with(data);
    }

    @Override
    default BaseReportBuilder addInt(String key, int data) {
        // Resolves to with(String, int), not the String overload.
        return with(key, data);
    }

    @Override
    default BaseReportBuilder addString(String key, String data) {
        return with(key, data);
    }

    /**
     * The raw map goes to with(LinkedHashMap<String, String>) unchecked, so non-String entries are
     * not rejected here.
     */
    @Override
    default BaseReportBuilder addMap(LinkedHashMap map) {
        return with(map);
    }

    @Override
    default BaseReportBuilder addJson(JSONObject json) {
        return with(json);
    }
}
