/*
 * Sorts a list in place with the comparator ComparatorFactory picks for a sort type, then returns
 * that same list.
 */
package com.huawei.music.components.sort;

import com.huawei.music.common.core.log.AppLogger;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class SortProcessor {
    private static final String TAG = "SortProcessor";

    public static <T> List<T> sortList(List<T> dataList, ComparatorFactory.CompTypeEnum compType) {
        if (null == dataList) {
            AppLogger.warn(TAG, "sort dataList can not be null!");
            return null;
        }
        // The unchecked cast here cannot fail. A ClassCastException appears only when the
        // comparator casts elements during sorting; it is logged and the list is still returned.
        try {
            Collections.sort(dataList, (Comparator<? super T>) ComparatorFactory.createComparator(compType));
        } catch (ClassCastException e) {
            AppLogger.errorWithThrowable(TAG, "not Support Comparator Type!", e);
        }
        return dataList;
    }
}
