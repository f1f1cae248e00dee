/*
 * Null-tolerant collection helpers in which a null collection counts as empty, with size 0.
 */
package com.huawei.music.common.core.utils;

import java.util.Collection;
import java.util.List;

/**
 * Null-safe collection checks.
 */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    /**
     * Returns null for a null list or an index outside 0..size-1; for example, index 3 of a
     * three-item list gives null. A stored null item also gives null.
     */
    public static <T> T getItem(List<T> list, int index) {
        return (list == null || index < 0 || index >= list.size()) ? null : list.get(index);
    }
}
