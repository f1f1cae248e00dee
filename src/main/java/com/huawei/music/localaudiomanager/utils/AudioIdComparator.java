package com.huawei.music.localaudiomanager.utils;

import com.huawei.music.common.core.utils.ObjectUtils;
import com.huawei.music.localaudiomanager.db.AudioInfo;

/**
 * 按音频id降序比较
 */
public class AudioIdComparator {
    /**
     * Compares ids, so the larger id sorts first.
     */
    public static int compareByIdDescending(AudioInfo o1, AudioInfo o2) {
        long id1 = o1.getId();
        long id2 = o2.getId();

        // The arguments are swapped, so the larger id sorts first.
        return ObjectUtils.compareLong(id2, id1);
    }
}
