/*
 * Pairs a map with a fallback value. The nested Builder collects entries into an ArrayMap through
 * put, setDefaultValue sets the fallback, and build hands both to the private constructor.
 */
package com.huawei.music.common.core.utils;

import androidx.collection.ArrayMap;

import java.util.Map;

public class MapWithDefault<KT, VT> {
    private final VT defaultValue;
    private final Map<KT, VT> map;

    public static class Builder<K, V> {
        private V defaultValue;
        /**
         * ArrayMap keeps small maps compact and finds keys by binary search over hash codes.
         */
        private Map<K, V> map = new ArrayMap();

        public Builder<K, V> setDefaultValue(V defaultValue) {
            this.defaultValue = defaultValue;
            return this;
        }

        public Builder<K, V> put(K key, V value) {
            this.map.put(key, value);
            return this;
        }

        public MapWithDefault<K, V> build() {
            // The built object keeps the builder's own map rather than a copy, so a later put on
            // the same builder also changes maps already built.
            return new MapWithDefault<>(this.map, this.defaultValue);
        }
    }

    private MapWithDefault(Map<KT, VT> map, VT vt) {
        this.map = map;
        this.defaultValue = vt;
    }

    public static <K, V> Builder<K, V> builder() {
        return new Builder<>();
    }
}
