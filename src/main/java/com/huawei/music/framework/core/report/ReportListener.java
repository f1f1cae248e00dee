package com.huawei.music.framework.core.report;

/**
 * 数据上报的分发监听
 *
 */
public interface ReportListener {

    /**
     * On report.
     *
     * @param reportData the report data
     */
    void onReport(ReportData reportData);
}
