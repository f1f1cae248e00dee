/*
 * Reads one system property lazily and memoizes it after the first get. A failed read falls back
 * to the default and is still memoized. Concurrent first callers may each read the property before
 * the loaded flag is set.
 */
package com.huawei.music.common.system;

import android.os.SystemProperties;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.StringUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 系统属性值，String类型
 */
public class SystemPropertyString {
    private final AtomicBoolean loaded = new AtomicBoolean(false);

    private final String key;

    private final String defaultValue;

    /**
     * Written before loaded is set to true. A caller that sees loaded as true then returns the
     * value written on that path.
     */
    private String cachedValue;

    /**
     * kv 组合
     *
     * @param key 系统key
     * @param defaultValue 默认值
     */
    public SystemPropertyString(String key, String defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    /**
     * 获取组合
     *
     * @param key 系统key
     * @param defaultValue 默认值
     * @return kv 组合
     */
    public static SystemPropertyString of(String key, String defaultValue) {
        return new SystemPropertyString(key, defaultValue);
    }

    /**
     * 获取属性值
     *
     * @return 属性值
     */
    public String get() {
        // 读取过直接返回
        if (loaded.get()) {
            return cachedValue;
        }
        try {
            cachedValue = SystemProperties.get(key, defaultValue);
        } catch (Throwable t) {
            AppLogger.errorWithThrowable("SystemPropertyString",
                    StringUtils.formatString("load system property[%s] failed: ", key), t);
            cachedValue = defaultValue;
        }
        // Set on both paths, so a failed read is not retried, and the default stays in use for the
        // life of the object.
        loaded.set(true);
        return cachedValue;
    }
}
