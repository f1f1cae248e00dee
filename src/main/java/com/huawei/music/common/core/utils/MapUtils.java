/*
 * Looks up a string value, falling back to the default for a null map, a missing key or a null
 * value.
 */
package com.huawei.music.common.core.utils;

import java.util.Map;

public class MapUtils {
    public static String getOrDefault(Map<?, String> map, Object key, String defaultString) {
        String str = map != null ? map.get(key) : null;
        return str != null ? str : defaultString;
    }
}
