package com.huawei.music.framework.core.storage;

import com.huawei.music.framework.base.common.PreferenceHelper;

/**
 * String settings of the framework (start-up version, project info, tab and A/B configuration), kept in
 * shared preferences.
 */
public final class KeyValueStorage {
    private static final String PREF_FILE = "key_value_storage";

    private KeyValueStorage() {
    }

    public static String getString(String key, String defaultValue) {
        return PreferenceHelper.getString(PREF_FILE, key, defaultValue);
    }

    public static void putString(String key, String value) {
        PreferenceHelper.putString(PREF_FILE, key, value);
    }
}
