/*
 * Keeps named string values behind a replaceable NameValueStore held in one static volatile field.
 * init installs a store; otherwise the first read or write installs a fallback backed by the
 * preference file name_value_store, which later calls reuse until init replaces it. Every getter
 * goes through getValue, which turns a null from the store into "". getString and getLong
 * therefore return their default for missing values.
 */
package com.huawei.music.framework.core.storage;

import com.huawei.music.common.core.utils.ParseUtils;
import com.huawei.music.framework.base.common.PreferenceHelper;

/**
 * Named values the app keeps across runs (filters, the last track, ...), as strings in a NameValueStore;
 * without an injected store they go to shared preferences.
 */
public final class NameValueManager {
    private static final NameValueManager INSTANCE = new NameValueManager();

    private static volatile NameValueStore store;

    private NameValueManager() {
    }

    public static void init(NameValueStore nameValueStore) {
        store = nameValueStore;
    }

    public static NameValueManager getInstance() {
        return INSTANCE;
    }

    private static NameValueStore store() {
        // Reads the volatile field once into a local, so the null check and the return use the
        // same store.
        NameValueStore current = store;
        if (current == null) {
            current = new NameValueStore() {
                @Override
                public String get(String name) {
                    return PreferenceHelper.getString3("name_value_store", name);
                }

                @Override
                public void put(String name, String value) {
                    PreferenceHelper.putString("name_value_store", name, value);
                }
            };
            store = current;
        }
        return current;
    }

    /**
     * The stored value, "" when there is none.
     */
    public static String getValue(String name) {
        String value = store().get(name);
        return value == null ? "" : value;
    }

    public static void putString(String name, String value) {
        store().put(name, value);
    }

    public static int getInt(String name, int defaultValue) {
        return ParseUtils.parseInt(getValue(name), defaultValue);
    }

    public String getString(String name, String defaultValue) {
        String value = getValue(name);
        // A stored empty string also yields defaultValue, since getValue maps a missing value to
        // "" too.
        return value.isEmpty() ? defaultValue : value;
    }

    public long getLong(String name, long defaultValue) {
        try {
            // Trims first, so " 42 " reads as 42; "" or "4.2" throw NumberFormatException and
            // yield defaultValue.
            return Long.parseLong(getValue(name).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
