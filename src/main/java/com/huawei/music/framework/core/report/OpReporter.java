/*
 * Receives finished OP events, calls the inherited dispatch, and logs through AppLogger.logLazy.
 * It then hands the event id and values to HiAnalyticsUtil.recordEvent for background sending.
 */
package com.huawei.music.framework.core.report;

import com.huawei.music.common.core.log.AppLogger;

import java.util.LinkedHashMap;

/**
 * OP数据上报
 *
 */
class OpReporter extends ReportDispatcher {

    private static Object buildLogMessage(final String key, LinkedHashMap values) {
        return "key is " + key + " values is " + values;
    }

    @Override
    public void onReport(ReportData data) {
        String columnId = data.getEventId();
        LinkedHashMap values = data.getValues();

        dispatch(columnId, values);
        AppLogger.logLazy("OPReport", () -> buildLogMessage(columnId, values));
        HiAnalyticsUtil.getInstance().recordEvent(columnId, values);
    }
}
