package com.huawei.music.framework.core.storage;

/**
 * Where NameValueManager keeps its values.
 */
public interface NameValueStore {
    String get(String name);

    void put(String name, String value);
}
