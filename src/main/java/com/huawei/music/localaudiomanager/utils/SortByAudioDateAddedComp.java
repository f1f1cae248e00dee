/*
 * Orders AudioInfo items by date added with the newest first, breaking ties by id through
 * AudioIdComparator.
 */
package com.huawei.music.localaudiomanager.utils;

import com.huawei.music.localaudiomanager.db.AudioInfo;

import java.io.Serializable;
import java.util.Comparator;

public class SortByAudioDateAddedComp implements Serializable, Comparator<AudioInfo> {
    private static final long serialVersionUID = 2666031549821704236L;

    @Override
    public int compare(AudioInfo o1, AudioInfo o2) {
        long ld1 = o1.getDateAdded();
        long ld2 = o2.getDateAdded();

        // A smaller date added returns 1, so older items move after newer ones.
        if (ld1 < ld2) {
            return 1;
        } else if (ld1 > ld2) {
            return -1;
        } else {
            return AudioIdComparator.compareByIdDescending(o1, o2);
        }
    }
}
