package com.huawei.music.framework.core.report;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One report event: its id and its values in insertion order.
 */
public class ReportData {
    private String eventId;

    private final LinkedHashMap<String, String> values = new LinkedHashMap<>();

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public LinkedHashMap<String, String> getValues() {
        return values;
    }

    public void put(String key, String value) {
        values.put(key, value);
    }

    public void putAll(Map<String, String> map) {
        values.putAll(map);
    }

    /**
     * Adds every top-level entry of the JSON object as a string.
     */
    public void putJson(JSONObject json) {
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            values.put(key, String.valueOf(json.opt(key)));
        }
    }
}
