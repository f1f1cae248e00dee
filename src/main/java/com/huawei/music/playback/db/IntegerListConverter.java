/*
 * Converts an integer list to JSON array text and back with Gson; for example, the list 1, 2
 * becomes "[1,2]".
 */
package com.huawei.music.playback.db;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class IntegerListConverter {
    private final Gson gson = new Gson();

    public String serialize(List<Integer> intList) {
        return gson.toJson(intList);
    }

    public List<Integer> deserialize(String intListString) {
        Type type = new IntegerListTypeToken().getType();
        return gson.fromJson(intListString, type);
    }

    /**
     * The subclass keeps the ArrayList<Integer> type argument past erasure, so parsed elements
     * come back as Integer.
     */
    private static class IntegerListTypeToken extends TypeToken<ArrayList<Integer>> {
    }
}
