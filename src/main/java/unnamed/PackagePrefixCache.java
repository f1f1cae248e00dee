/*
 * Maps a package string to its segmented form plus a trailing dot, memoized in a shared LRU cache.
 */
package unnamed;

import androidx.collection.LruCache;

import com.huawei.music.common.core.utils.StringUtils;

public final class PackagePrefixCache {
    /**
     * Holds up to 1000 entries; the oldest-used entry is evicted past that.
     */
    private static LruCache<String, String> prefixCache = new LruCache<String, String>(1000);

    public static String getPackagePrefix(String pkg) {
        // Empty input returns "" without touching the segmenter or the cache.
        if (StringUtils.isEmptyChars(pkg)) {
            return "";
        }
        String prefix = prefixCache.get(pkg);
        if (prefix == null) {
            // For a non-empty pkg, the cached value is TextSegmenter.segment(pkg) followed by ".".
            prefix = TextSegmenter.segment(pkg) + ".";
            prefixCache.put(pkg, prefix);
        }
        return prefix;
    }
}
