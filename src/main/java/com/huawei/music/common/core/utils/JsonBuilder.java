/*
 * Builds one org.json JSONObject through chained put calls and renders it as compact text;
 * prettyPrint separately re-indents any JSON object or array text by two spaces.
 */
package com.huawei.music.common.core.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.huawei.music.common.core.log.AppLogger;

public class JsonBuilder {
    private JSONObject json = new JSONObject();

    public JsonBuilder put(String key, Object value) {
        try {
            this.json.put(key, value);
        } catch (JSONException e) {
            // A pair that JSONObject rejects is logged and dropped, and the chain still returns
            // this builder.
            AppLogger.infoWithThrowable("JSONUtils", "JSONUtils", e);
        }
        return this;
    }

    public String toJsonString() {
        return this.json.toString();
    }

    public static String prettyPrint(String text) {
        try {
            text = text.trim();
            // Only the first non-blank character decides: "{" parses as an object, "[" as an
            // array, and anything else, such as a bare number, gives "Invalid Json".
            if (text.startsWith("{")) {
                return new JSONObject(text).toString(2);
            }
            if (text.startsWith("[")) {
                return new JSONArray(text).toString(2);
            }
            return "Invalid Json";
        } catch (JSONException unused) {
            return "Invalid Json";
        }
    }
}
