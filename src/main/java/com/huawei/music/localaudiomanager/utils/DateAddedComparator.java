package com.huawei.music.localaudiomanager.utils;

import com.huawei.music.common.core.utils.ObjectUtils;
import com.huawei.music.localaudiomanager.db.AudioInfo;

/**
 * 按音频id降序比较
 */
public class DateAddedComparator {
    /**
     * Despite its name, this compares ids, not add dates.
     */
    public static int compareByDateAdded(AudioInfo o1, AudioInfo o2) {
        long dateAdded1 = o1.getId();
        long dateAdded2 = o2.getId();

        // The arguments are swapped, so the larger id sorts first.
        return ObjectUtils.compareLong(dateAdded2, dateAdded1);
    }
}
