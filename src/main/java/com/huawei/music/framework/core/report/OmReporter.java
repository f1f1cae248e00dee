/*
 * Receives finished maintenance (OM) events, calls the inherited dispatch, and logs through
 * AppLogger.logLazy. It then passes each event to HiAnalyticsUtil.recordOmEvent, where repeats of
 * an event id can be throttled.
 */
package com.huawei.music.framework.core.report;

import com.huawei.music.common.core.log.AppLogger;

import java.util.LinkedHashMap;

/**
 * 事件上报
 *
 */
class OmReporter extends ReportDispatcher {

    private static Object buildLogMessage(final String key, LinkedHashMap values) {
        return "key is " + key + " values is " + values;
    }

    @Override
    public void onReport(ReportData data) {
        String key = data.getEventId();
        LinkedHashMap values = data.getValues();

        dispatch(key, values);
        AppLogger.logLazy("OMReport", () -> buildLogMessage(key, values));
        HiAnalyticsUtil.getInstance().recordOmEvent(key, values);
    }
}
