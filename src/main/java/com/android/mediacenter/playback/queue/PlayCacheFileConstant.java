/*
 * Maps each CacheFileType to the subfolder name that CacheFile appends under its cache root.
 */
package com.android.mediacenter.playback.queue;

import androidx.collection.ArrayMap;

import java.util.Map;

/**
 * 音乐播放机播放缓存文件常量类
 */
public class PlayCacheFileConstant {

    /**
     * Filled only in the static block below. A type without an entry would make string
     * concatenation produce the folder name null.
     */
    public static final Map<CacheFileType, String> cacheFileNames = new ArrayMap<>();

    static {
        cacheFileNames.put(CacheFileType.HTTP, "http");
        cacheFileNames.put(CacheFileType.PLAY_HISTORY, "playHistory");
    }

    /**
     * 缓存类型
     */
    public enum CacheFileType {
        /**
         * http缓存
         */
        HTTP,
        /**
         * 播放历史纪录
         */
        PLAY_HISTORY
    }
}
