/*
 * Sends a report tag and its data to every registered callback in registration order, while
 * onReport is left to subclasses.
 */
package com.huawei.music.framework.core.report;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.huawei.music.common.core.function.Functions;
import com.huawei.music.common.core.function.TwoArgConsumer;

/**
 * Report dispatcher
 *
 */
abstract class ReportDispatcher implements ReportListener {

    /**
     * A copy-on-write list lets callbacks be added while a dispatch is iterating, and each
     * dispatch walks the list as it was when its loop began.
     */
    private final List<TwoArgConsumer<String, HashMap<String, String>>> callbacks =
            new CopyOnWriteArrayList<>();

    /**
     * Add callback.
     *
     * @param callback the callback
     */
    void addCallback(TwoArgConsumer<String, HashMap<String, String>> callback) {
        callbacks.add(callback);
    }

    /**
     * Dispatch.
     *
     * @param tag  the tag
     * @param data the data
     */
    void dispatch(String tag, LinkedHashMap<String, String> data) {
        if (callbacks == null) {
            return;
        }

        for (TwoArgConsumer<String, HashMap<String, String>> callback : callbacks) {
            // The LinkedHashMap is passed on as is, so callbacks see the data in insertion order.
            Functions.acceptTwo(callback, tag, data);
        }
    }
}
