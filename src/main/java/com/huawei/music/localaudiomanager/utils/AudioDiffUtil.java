/*
 * Compares the audio records found by a media scan with the rows already stored in AudioDb and
 * sorts the differences into the lists of a DiffResult. calculateDiff sorts both lists by
 * ascending id and walks them side by side. Where the ids match it compares the records, copies
 * table-only fields onto the scanned record and files it as updated or track-updated.
 * resolveDuplicates then marks stored rows that share a data path with a higher-id row or with a
 * new audio. The toAudioItems helpers keep only AudioInfo items, optionally refreshing derived
 * fields first.
 */
package com.huawei.music.localaudiomanager.utils;

import android.text.TextUtils;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.FileUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.localaudiomanager.db.AudioDb;
import com.huawei.music.localaudiomanager.db.AudioInfo;
import com.huawei.music.localaudiomanager.db.SyncableAudio;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 增量音频计算工具
 */
public final class AudioDiffUtil {
    private static final String TAG = "DiffUtil";

    /**
     * 获取指定位置的audioInfo数据
     *
     * @param index  位置
     * @param audios 音频集合
     * @return 指定位置的音频信息，越界时返回null
     */
    private static SyncableAudio getItemAt(int index, List<? extends SyncableAudio> audios) {
        // Returns null past the end, so the merge loop can run to the length of the longer list
        // and treat a missing side as exhausted.
        SyncableAudio audio = null;

        if (index < audios.size()) {
            audio = audios.get(index);
        }
        return audio;
    }

    /**
     * 从本地数据库查找音频集合信息，并和本地扫描的音频文件信息进行对比
     *
     * @param audiosInScan 所有音频集合信息
     * @param isAudioScan  是否为音频扫描
     * @return 本地对比结果信息
     */
    public static DiffResult calculateDiff(List<? extends SyncableAudio> audiosInScan, boolean isAudioScan) {
        // Both lists are read and mutated below: audiosInScan is sorted and shrunk in place, so
        // the caller's list changes too.
        logDebug("calculateDiff: audios count in media_store is %d.", audiosInScan.size());
        AppLogger.info(TAG, "calculateDiff isAudio = " + isAudioScan);
        DiffResult diffResult = new DiffResult();

        List<? extends SyncableAudio> audiosInTable = AudioDb.getInstance().getAudiosForSync();
        logDebug("calculateDiff: audios count in audio_table is %d.", audiosInTable.size());

        // With an empty table every scanned audio is new, and this early return also skips
        // resolveDuplicates.
        if (audiosInTable.isEmpty()) {
            logDebug("calculateDiff: audio table is empty, %d new songs!", audiosInScan.size());
            diffResult.newAudios.addAll(audiosInScan);
            return diffResult;
        }

        // The merge below relies on both lists being in ascending id order.
        Collections.sort(audiosInScan, new AscendingAudioComparator());
        Collections.sort(audiosInTable, new AscendingAudioComparator());

        // Counts table rows that have no scan record but whose file still exists; they are logged
        // and kept, not deleted.
        int missCount = 0;
        // Trace with scan ids [1,2,4] and table ids [1,3,4]: i=0 matches; at i=1, 2<3 so 2 is new
        // and removed from the scan list; at i=1 again, 4≠3 so 3 is deleted or missed and removed
        // from the table list; at i=1, 4 matches 4.
        for (int i = 0; i < Math.max(audiosInScan.size(), audiosInTable.size()); i++) {
            SyncableAudio fromMediaStore = getItemAt(i, audiosInScan);
            SyncableAudio fromAudioTable = getItemAt(i, audiosInTable);
            // The scan list is exhausted, so each remaining table row is either still on disk
            // (miss) or gone (deleted).
            if (fromMediaStore == null && fromAudioTable != null) {
                // the records in mediaStore has less & equal value compare to audio_table,need to remove from audio_table
                if (FileUtils.isValidFile(new File(fromAudioTable.getData()))) {
                    missCount++;
                } else {
                    diffResult.deletedAudios.add(fromAudioTable);
                }
            } else if (fromAudioTable == null) {
                // more record in mediaStore,need to add it to audio_table
                diffResult.newAudios.add(fromMediaStore);
            } else if (fromMediaStore.getId() < fromAudioTable.getId()) {
                // store has less one record compare to audio_table,need to add it to audio_table
                diffResult.newAudios.add(fromMediaStore);
                // Removing the smaller id and stepping i back realigns the two lists at the same
                // index for the next pass.
                audiosInScan.remove(i);
                i--;
            } else if (fromMediaStore.getId() != fromAudioTable.getId()) {
                // audio_table has more one record compare to store,need to remove it from audio_table
                if (FileUtils.isValidFile(new File(fromAudioTable.getData()))) {
                    missCount++;
                } else {
                    diffResult.deletedAudios.add(fromAudioTable);
                }
                // Same realignment as above, applied to the table list instead.
                audiosInTable.remove(i);
                i--;
            } else if (!fromMediaStore.equals(fromAudioTable)) {
                // Runs before the ape/aac check, so even a skipped scan record already carries the
                // table's values.
                copyAudioFields(fromMediaStore, fromAudioTable);

                // A suspected misidentified ape or aac file is neither updated nor counted
                // anywhere.
                if (isMisidentifiedApeOrAac(fromMediaStore)) {
                    continue;
                }
                diffResult.updatedAudios.add(fromMediaStore);
            } else if (!fromAudioTable.getTrack().equals(fromMediaStore.getTrack())) {
                // Reached only when equals holds, so a track-only change is written onto the table
                // object and reported separately.
                fromAudioTable.setTrack(fromMediaStore.getTrack());
                diffResult.trackUpdatedAudios.add(fromAudioTable);
            }
        }

        // Runs on the complete new list, so it must come after the loop.
        resolveDuplicates(diffResult, isAudioScan);

        logDebug("calculateDiff: %d new songs, %d songs updated, %d songs deleted, %d audiosTrackUpdated , %d missCount",
                diffResult.getNewAudios().size(), diffResult.getUpdatedAudios().size(),
                diffResult.getDeletedAudios().size(), diffResult.getTrackUpdatedAudios().size(), missCount);

        return diffResult;
    }

    /**
     * 字段复制
     *
     * @param audioInStore 媒体库扫描得到的音频信息
     * @param audioInTable 音频表中的音频信息
     */
    private static void copyAudioFields(SyncableAudio audioInStore, SyncableAudio audioInTable) {
        // Both sides must be AudioInfo; otherwise the scan record keeps its own values.
        if (!(audioInTable instanceof AudioInfo) || !(audioInStore instanceof AudioInfo)) {
            return;
        }

        // Keeps the hidden flag, related online id and show-online setting from the table on the
        // object that may go into updatedAudios.
        audioInStore.setHidden(audioInTable.isHide());

        ((AudioInfo) audioInStore).setRelatedOnlineId(((AudioInfo) audioInTable).getRelatedOnlineId());
        ((AudioInfo) audioInStore).setShowOnlineInfo(((AudioInfo) audioInTable).getShowOnlineInfo());
    }

    /**
     * 查找重复audio资源
     *
     * @param result       扫描结果信息
     * @param isAudioMedia 是否为音频扫描
     */
    private static void resolveDuplicates(DiffResult result, boolean isAudioMedia) {
        if (result == null) {
            AppLogger.info(TAG, "result is null");
            return;
        }

        // Reads every stored row rather than the sync list, so duplicates are searched in the
        // whole table.
        List<? extends SyncableAudio> totalAudios = AudioDb.getInstance().getAllAudios();
        // Descending order puts the highest id first, so that row is the one kept in the map for
        // each path.
        Collections.sort(totalAudios, new DescendingAudioComparator());
        Map<String, SyncableAudio> audioInfoMap = new HashMap<String, SyncableAudio>();
        for (SyncableAudio audioInfo : totalAudios) {
            if (TextUtils.isEmpty(audioInfo.getData())) {
                continue;
            }

            // Example: ids 9 and 5 share one path; 9 is seen first and kept, 5 is added to
            // duplicateAudios.
            SyncableAudio audioInStore = audioInfoMap.get(audioInfo.getData());
            if (audioInStore != null) {
                result.duplicateAudios.add(audioInfo);
            } else {
                audioInfoMap.put(audioInfo.getData(), audioInfo);
            }
        }

        if (ArrayUtils.isEmpty(audioInfoMap)) {
            return;
        }

        if (ArrayUtils.isEmpty(result.newAudios)) {
            AppLogger.info(TAG, "no new audios");
            return;
        }

        // A new audio whose path already has a stored row adds that stored row (the highest id for
        // the path) as a duplicate.
        for (SyncableAudio diffNew : result.newAudios) {
            if (audioInfoMap.containsKey(diffNew.getData())) {
                AppLogger.info(TAG, "audio exit, delete the record");
                result.duplicateAudios.add(audioInfoMap.get(diffNew.getData()));
            }
        }
    }

    private static class DescendingAudioComparator implements Serializable, Comparator<SyncableAudio> {
        private static final long serialVersionUID = 1L;

        /**
         * 根据音频id进行降序排序
         *
         * @param o1 音频信息
         * @param o2 音频信息
         * @return 比较结果
         */
        public int compareDescending(SyncableAudio o1, SyncableAudio o2) {
            // Positive when o2 has the larger id, so larger ids sort first; ids 3 and 7 give 4,
            // placing 7 before 3.
            return (int) (o2.getId() - o1.getId());
        }

        @Override
        public int compare(SyncableAudio o1, SyncableAudio o2) {
            return compareDescending(o1, o2);
        }
    }

    private static class AscendingAudioComparator implements Serializable, Comparator<SyncableAudio> {
        private static final long serialVersionUID = 1L;

        /**
         * 根据音频id进行升序排序
         *
         * @param o1 音频信息
         * @param o2 音频信息
         * @return 比较结果
         */
        public int compareAscending(SyncableAudio o1, SyncableAudio o2) {
            // Negative when o1 has the smaller id; ids 3 and 7 give -4, placing 3 first.
            return (int) (o1.getId() - o2.getId());
        }

        @Override
        public int compare(SyncableAudio o1, SyncableAudio o2) {
            return compareAscending(o1, o2);
        }
    }

    /**
     * 将AudioInfo类型的音频加入集合audios中
     *
     * @param audios 音频信息集合
     * @param audio  待加入的音频信息
     */
    private static void appendAudioItem(List<AudioInfo> audios, SyncableAudio audio) {
        // Items of other SyncableAudio types are silently dropped.
        if (audio instanceof AudioInfo) {
            audios.add((AudioInfo) audio);
        }
    }

    /**
     * 是否为误识别音频
     */
    private static boolean isMisidentifiedApeOrAac(SyncableAudio newAudioInfo) {
        // Callers treat false as "not misidentified", so null input lets the update proceed.
        if (newAudioInfo == null) {
            AppLogger.info(TAG, "audioInAudioTable is null");
            return false;
        }

        String fileSuffix = FileUtils.getFileSuffixWithoutDot(newAudioInfo.getData());
        String fileName = FileUtils.getFileName(newAudioInfo.getData());
        // Only the ape and aac suffixes count, and only when the title equals the file name taken
        // from the file path.
        if (("ape".equals(fileSuffix) || "aac".equals(fileSuffix))
                && StringUtils.equalsSafe(fileName, newAudioInfo.getTitle())) {
            AppLogger.info(TAG, "ape and not identified");
            return true;
        }

        return false;
    }

    /**
     * 取出AudioInfo类型的音频，按需刷新其字段
     *
     * @param audios                    音频信息集合
     * @param isAddingSongsNeedDiffSort 是否需要刷新字段
     * @return AudioInfo类型的音频集合
     */
    public static List<AudioInfo> toFlaggedAudioItems(List<SyncableAudio> audios, boolean isAddingSongsNeedDiffSort) {
        List<AudioInfo> result = new ArrayList<>();
        // The flag is passed through to each item; non-AudioInfo items are dropped as in
        // toAudioItems.
        ArrayUtils.forEach(audios, audio -> appendFlaggedAudioItem(isAddingSongsNeedDiffSort, result, audio));
        return result;
    }

    /**
     * 将AudioInfo类型的音频加入集合，按需刷新其字段
     *
     * @param isSort     是否需要刷新字段
     * @param audioItems 音频信息集合
     * @param audio      待加入的音频信息
     */
    private static void appendFlaggedAudioItem(boolean isSort, List<AudioInfo> audioItems, SyncableAudio audio) {
        if (!(audio instanceof AudioInfo)) {
            return;
        }

        AudioInfo audioInfo = (AudioInfo) audio;
        if (isSort) {
            // Refreshes the same AudioInfo object in place, so the input list sees the change too.
            audioInfo.refreshDerivedFields(true,true);
        }
        audioItems.add(audioInfo);
    }

    /**
     * 取出AudioInfo类型的音频
     *
     * @param audios 所有音频信息集合
     * @return AudioInfo类型的音频集合
     */
    public static List<AudioInfo> toAudioItems(List<SyncableAudio> audios) {
        List<AudioInfo> result = new ArrayList<>();
        ArrayUtils.forEach(audios, audio -> appendAudioItem(result, audio));
        return result;
    }

    private static void logDebug(String pattern, Object... objs) {
        // An English locale keeps number formatting independent of the device language; all debug
        // output goes to the info level.
        AppLogger.info(TAG, String.format(Locale.ENGLISH, pattern, objs));
    }

    /**
     * 本地扫描的比较结果数据
     */
    public static class DiffResult {
        /**
         * calculateDiff and resolveDuplicates fill these lists through direct field access, and
         * the getters return the live lists.
         */
        private List<SyncableAudio> newAudios = new ArrayList<>();
        private List<SyncableAudio> deletedAudios = new ArrayList<>();
        private List<SyncableAudio> duplicateAudios = new ArrayList<>();
        private List<SyncableAudio> updatedAudios = new ArrayList<>();
        private List<SyncableAudio> trackUpdatedAudios = new ArrayList<>();

        public List<SyncableAudio> getNewAudios() {
            return newAudios;
        }

        public List<SyncableAudio> getDeletedAudios() {
            return deletedAudios;
        }

        public List<SyncableAudio> getDuplicateAudios() {
            return duplicateAudios;
        }

        public List<SyncableAudio> getUpdatedAudios() {
            return updatedAudios;
        }

        public List<SyncableAudio> getTrackUpdatedAudios() {
            return trackUpdatedAudios;
        }
    }
}
