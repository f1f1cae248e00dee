/*
 * Turns a list of strings into JSON text through the GsonUtils helper, and parses such text back
 * as an ArrayList of String.
 */
package com.huawei.music.playback.db;

import com.google.gson.reflect.TypeToken;
import com.huawei.music.common.core.utils.GsonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class StringListConverter {
    public String serialize(List<String> strings) {
        return GsonUtils.toJson(strings);
    }

    public List<String> deserialize(String strings) {
        Type type = new StringListTypeToken().getType();
        GsonUtils.fromJsonType(strings, type);
        return GsonUtils.fromJsonType(strings, type);
    }

    /**
     * The subclass keeps the ArrayList<String> type argument past erasure, so GsonUtils receives
     * the full generic type.
     */
    private static class StringListTypeToken extends TypeToken<ArrayList<String>> {
    }
}
