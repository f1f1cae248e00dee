/*
 * ConcurrentHashMap rejects null keys and values with a NullPointerException, while these
 * overrides ignore them and return null as if no entry existed.
 */
package com.huawei.music.framework.core.report;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 安全的 Map，忽略 null 的 key 和 value
 *
 */
public class SafeConcurrentHashMap<K, V> extends ConcurrentHashMap<K, V> {

    @Override
    public V get(Object key) {
        if (key == null) {
            return null;
        }
        return super.get(key);
    }

    @Override
    public V put(K key, V value) {
        if (key == null || value == null) {
            // A null key or value stores nothing, and this null return looks the same as a new key
            // that had no prior value.
            return null;
        }
        return super.put(key, value);
    }

    @Override
    public V putIfAbsent(K key, V value) {
        if (key == null || value == null) {
            return null;
        }
        return super.putIfAbsent(key, value);
    }

    @Override
    public V remove(Object key) {
        if (key == null) {
            return null;
        }
        return super.remove(key);
    }
}
