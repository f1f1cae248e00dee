/*
 * Keeps a database table of cached online song files in step with the files themselves, and finds
 * a playable cached file for a song id and quality. Lookups query the table through pairDao, then
 * resolveCacheFile checks the chosen row against the file on disk and deletes rows or files it
 * finds unusable. Rows are written by the insert methods, updated on a worker thread by
 * UpdateStatusTask, and removed one by one or in batches. CacheSizeCheckTask also runs on a worker
 * thread: it sorts the files in songCachePath oldest first, can drop files and rows that lack a
 * counterpart, deletes the oldest files in each category until its size budget is met, and then
 * removes the rows for the deleted paths. The constructor sets the directory paths through
 * initCachePath, and setCacheSizes replaces the budgets.
 */
package com.huawei.music.playback.db;

import android.text.TextUtils;

import com.android.mediacenter.data.bean.PlayFavoriteBean;
import com.android.mediacenter.data.bean.SongBean;
import com.huawei.music.common.core.log.Logger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.BackgroundTaskUtils;
import com.huawei.music.common.core.utils.FileUtils;
import com.huawei.music.common.core.utils.NumberUtils;
import com.huawei.music.common.core.utils.PathUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.framework.base.database.DatabaseSchema;
import com.huawei.music.framework.core.report.ReportFactory;
import com.huawei.music.playback.db.OnlineSongCachePair.OnlineSongCachePairQuery;
import com.huawei.music.playback.db.OnlineSongCachePairDao.Properties;
import com.huawei.music.playback.impl.PlayBusinessHelper;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.WhereCondition;

import unnamed.PlayBackUtil;
import unnamed.Presets;
import unnamed.RenderFileEntry;
import unnamed.SeparationCacheEntry;

/**
 * Eager singleton reached through getInstance. The one instance owns the DAO, the cache directory
 * paths and the two size budgets, and the size check task reads them when it runs on a worker
 * thread.
 */
public final class OnlineSongCacheManager
{
    private static final String TAG = "OnlineSongCacheMgrImpl";
    
    /**
     * Created when the class initializes, so the constructor's table check and directory setup run
     * on the first use of the class.
     */
    private static final OnlineSongCacheManager INSTANCE = new OnlineSongCacheManager();
    
    /**
     * Field initializers run before the constructor body, so this session is ready when the
     * constructor wraps it in the query object.
     */
    private PlaybackDaoSession cacheDb = PlaybackDatabaseHelper.getInstance().getDaoSession();
    
    /**
     * Every lookup, insert and delete on the cache table in this class goes through this query
     * object.
     */
    private final OnlineSongCachePairQuery pairDao;
    
    /**
     * Directory of cached song files that the size check, the orphan scan and deleteCachedFileOf
     * list. It stays empty until initCachePath fills it.
     */
    private String songCachePath = "";
    
    /**
     * Returned by getCachePath(false) and checked by isCacheDirsExist.
     */
    private String runCachePath = "";
    
    /**
     * Only isCacheDirsExist reads this path in the code shown.
     */
    private String lyricCachePath = "";
    
    /**
     * Budget in bytes for files whose names do not end in "4". 209715200 is 200 × 1048576, so the
     * default is 200 MiB until setNormalCacheSize replaces it.
     */
    private long normalCacheSize = 209715200L;
    
    /**
     * Budget in bytes for files whose names end in "4". 2147483648 is 2048 × 1048576, so the
     * default is 2 GiB.
     */
    private long hiFiCacheSize = 2147483648L;
    
    /**
     * Forty percent of the normal budget, truncated to whole bytes: 209715200 × 0.4 = 83886080.
     * setNormalCacheSize keeps it in step with normalCacheSize.
     */
    private long normalCacheLimit = calculateCacheLimit(209715200L);
    
    /**
     * 2147483648 × 0.4 = 858993459.2, which is stored as 858993459.
     */
    private long hiFiCacheLimit = calculateCacheLimit(2147483648L);

    /**
     * Sets the checksum column of every row for one online id to the given status and writes the
     * rows back in one transaction. updateStatus posts it to a worker thread.
     */
    private static final class UpdateStatusTask implements Runnable {
        private final OnlineSongCachePairQuery pairDao;

        private final String onlineId;

        private final String status;

        public UpdateStatusTask(OnlineSongCachePairQuery pairDao, String onlineId, String status)
        {
            this.pairDao = pairDao;
            this.onlineId = onlineId;
            this.status = status;
        }

        @Override
        public void run()
        {
            // If the query object is null, the task ends without touching the table.
            if (pairDao == null)
            {
                return;
            }
            try {
                // Every quality of the song is changed, so the descending order by quality does
                // not affect the result.
                List<OnlineSongCachePair> result = pairDao.newQueryBuilder().where(Properties.OnlineID.eq(onlineId), new WhereCondition[0]).orderDesc(Properties.Quality).list();

                if (!ArrayUtils.isEmpty(result))
                {
                    for (OnlineSongCachePair cPair : result) {
                        cPair.setChecksum(status);
                    }
                    // updateInTx writes the whole batch in one transaction, so all the rows change
                    // together.
                    pairDao.updateInTx(result);
                }
            }  catch (Throwable e) {
                // Any failure, errors included, is logged and dropped so the worker thread keeps
                // running. No row is retried.
                Logger.error(OnlineSongCacheManager.TAG, "UpdateRunnable exception");
            }
        }
    }

    /**
     * One pass of cache trimming over songCachePath. Files are split into normal and hiFi, where
     * hiFi means the name ends in "4". When the server switch is on and the user is logged in,
     * files are further split into used, unlinked and offline groups by their cache row and
     * favorite state. Each instance keeps its own lists and totals, and both starters create a new
     * task for every run.
     */
    private class CacheSizeCheckTask implements Runnable
    {
        private List<OnlineSongCachePair> pairs;

        private List<PlayFavoriteBean> favorites;

        private List<PlayFavoriteBean> localFavorites;

        /**
         * True when started by checkCacheSizeWithScan. It adds the orphan scan before trimming and
         * the size report after it.
         */
        private final boolean fullCheck;

        /**
         * Bytes of all top-level normal files found in this run, favorites and files without a row
         * included.
         */
        private long normalFilesSize = 0L;

        private long hiFiFilesSize = 0L;

        /**
         * Bytes of normal files that have a row and match no favorite. It is filled only when
         * classification runs.
         */
        private long normalUsedSize = 0L;

        private long hiFiUsedSize = 0L;

        /**
         * Sum of the sizes that classifyFile counts as offline. Only the report reads it.
         */
        private long normalOfflineSize = 0L;

        private long hiFiOfflineSize = 0L;

        private final List<File> normalFiles = new ArrayList<File>();

        private final List<File> normalUsedFiles = new ArrayList<File>();

        /**
         * Used files whose row checksum is not "1", in oldest-first order.
         */
        private final List<File> normalUnlinkedFiles = new ArrayList<File>();

        /**
         * Favorite files whose status and checksum fail the "1" test. They can be deleted if the
         * category stays over budget.
         */
        private final List<File> normalOfflineFiles = new ArrayList<File>();

        private final List<File> hiFiFiles = new ArrayList<File>();

        private final List<File> hiFiUsedFiles = new ArrayList<File>();

        private final List<File> hiFiUnlinkedFiles = new ArrayList<File>();

        private final List<File> hiFiOfflineFiles = new ArrayList<File>();

        /**
         * Absolute paths of every file visited by the size deletions, passed at the end to
         * clearOnlineSongCachePairs so their rows go too. A path can appear more than once when
         * several passes visit the same file.
         */
        private final List<String> deletedPaths = new ArrayList<String>();

        /**
         * Favorites keyed by content id. A later bean with the same id replaces an earlier one.
         */
        private final HashMap<String, PlayFavoriteBean> favoritesByContentId = new HashMap<String, PlayFavoriteBean>();

        private final HashMap<String, PlayFavoriteBean> localFavoritesByContentId = new HashMap<String, PlayFavoriteBean>();

        /**
         * classifyFile looks up these rows with the stripped path of each file on disk.
         */
        private final HashMap<String, OnlineSongCachePair> pairsByOnlineId = new HashMap<String, OnlineSongCachePair>();

        CacheSizeCheckTask(boolean fullCheck)
        {
            this.fullCheck = fullCheck;
        }

        @Override
        public void run()
        {
            Logger.info(TAG, "CacheSizeCheckTask");
            // The switch and the login state are read once. A change during the run is only seen
            // by the next task.
            boolean clearSwitch = isCacheClearEnabled();
            File file = new File(songCachePath);
            boolean isFavorite = PlayBusinessHelper.getInstance().isLoggedIn();
            // Without a cache directory the task does nothing, not even the report.
            if (file.exists())
            {
                if (fullCheck)
                {
                    // Runs before the listing below, so files removed here are not listed and
                    // counted again.
                    removeOrphanFiles();
                }
                // Only top-level entries are listed. Directories are skipped by the isFile check
                // below.
                File[] cacheFiles = file.listFiles();
                // Reloaded after the orphan scan, so rows it deleted are not indexed.
                pairs = loadAllPairs();
                // If either the listing or the table is empty, nothing is trimmed or reported,
                // even when the files exceed the budget.
                if (!ArrayUtils.isEmpty(cacheFiles) && !ArrayUtils.isEmpty(pairs))
                {
                    // sort all cached files by lastModifiedDate
                    sortFilesByModified(cacheFiles, 0, cacheFiles.length - 1);
                    // Favorites and indexes are built only when both conditions hold. Otherwise
                    // classifyFile is skipped and only the overall budgets apply.
                    if ((clearSwitch && isFavorite))
                    {
                        loadFavorites();
                        buildIndexes();
                    }
                    // foreach cached file
                    for (File cacheFile : cacheFiles)
                    {
                        // The array is sorted by ascending modification time, so every list filled
                        // here is oldest first, which is the order deleteFilesToLimit removes
                        // files in.
                        if (cacheFile.isFile())
                        {
                            // A name ending in "4" puts the file in the hiFi category, measured
                            // against hiFiCacheSize.
                            boolean isSeparated = isSeparatedFile(cacheFile);
                            if (isSeparated)
                            {
                                hiFiFiles.add(cacheFile);
                                hiFiFilesSize += cacheFile.length();
                            }
                            else
                            {
                                normalFiles.add(cacheFile);
                                normalFilesSize += cacheFile.length();
                            }
                            if (isFavorite && clearSwitch)
                            {
                                // Files without a row, and favorite files, count toward the
                                // category total but not toward its used total.
                                classifyFile(cacheFile, isSeparated);
                            }
                        }
                    }
                    if (isFavorite && clearSwitch)
                    {
                        // Runs first, so used, unlinked and favorite files are cut in that order
                        // before the final passes delete the oldest remaining files of any kind.
                        trimCaches();
                    }
                    // Uses the sizes still on disk, so files trimCaches already removed count
                    // zero bytes.
                    deleteFilesToLimit(normalFiles, sumFileSizes(normalFiles), normalCacheSize, deletedPaths);
                    deleteFilesToLimit(hiFiFiles, sumFileSizes(hiFiFiles), hiFiCacheSize, deletedPaths);
                    // Rows are removed by exact absolute path in one query, after all deletions.
                    clearOnlineSongCachePairs(deletedPaths);
                    if (fullCheck)
                    {
                        reportCacheSizes();
                    }
                }
            }
        }

        /**
         * Three passes per category. Used files are cut down to the allowed size. Unlinked files
         * and then offline files are cut while the whole category, measured again on disk, is at
         * or over its budget. Example: a normal budget of 209715200 with 180 MiB of files, 120 MiB
         * of them used, gives min(209715200 − 62914560, 83886080) = 83886080, so the oldest used
         * files are deleted until at most 80 MiB of them remain.
         */
        private void trimCaches()
        {
            // The room left for used files is the budget minus the bytes of the category's other
            // files, capped at forty percent of the budget. The value is negative when those other
            // files exceed the budget, and then every used file is deleted.
            long normalAllowed = calculateAllowedBytes(normalCacheSize, normalFilesSize - normalUsedSize, normalCacheLimit);
            long hiFiAllowed = calculateAllowedBytes(hiFiCacheSize, hiFiFilesSize - hiFiUsedSize, hiFiCacheLimit);
            // delete exceed cached files only and limit cache size
            deleteFilesToLimit(normalUsedFiles, normalUsedSize, normalAllowed, deletedPaths);
            deleteFilesToLimit(hiFiUsedFiles, hiFiUsedSize, hiFiAllowed, deletedPaths);
            // These totals are summed again from disk, so the bytes removed by the used pass are
            // already subtracted.
            deleteFilesToLimit(normalUnlinkedFiles, sumFileSizes(normalFiles), normalCacheSize, deletedPaths);
            deleteFilesToLimit(hiFiUnlinkedFiles, sumFileSizes(hiFiFiles), hiFiCacheSize, deletedPaths);
            deleteFilesToLimit(normalOfflineFiles, sumFileSizes(normalFiles), normalCacheSize, deletedPaths);
            deleteFilesToLimit(hiFiOfflineFiles, sumFileSizes(hiFiFiles), hiFiCacheSize, deletedPaths);
        }

        /**
         * Puts one file into at most one group: server favorite, local favorite or used. A file
         * without a row joins no group. A server favorite counts toward the offline total when its
         * status or the row checksum is "1"; otherwise it joins the offline deletion list of its
         * category.
         */
        private void classifyFile(File cacheFile, boolean isSeparated)
        {
            // The path is stripped the same way as the index keys, so both sides compare in one
            // form.
            OnlineSongCachePair cPair = pairsByOnlineId.get(PlayBackUtil.stripDataPrefix(cacheFile.getAbsolutePath()));
            if (cPair == null)
            {
                // this file has no record in database, do nothing
                return;
            }

            boolean isFavorite = false;
            // firstly compare to favorites and then to local favorites
            PlayFavoriteBean favoriteBean = favoritesByContentId.get(cPair.getOnlineId());
            if (favoriteBean != null)
            {
                isFavorite = true;
                // isSwitchOn is true only for the exact string "1".
                if (isSwitchOn(favoriteBean.getStatus()) || isSwitchOn(cPair.getChecksum()))
                {
                    normalOfflineSize += cacheFile.length();
                }
                else
                {
                    if (isSeparated)
                    {
                        hiFiOfflineFiles.add(cacheFile);
                    }
                    else
                    {
                        normalOfflineFiles.add(cacheFile);
                    }
                }
            }
            // The local list is checked only when the song is not among the server favorites, so a
            // song is counted once.
            if (!isFavorite)
            {
                PlayFavoriteBean localFavoriteBean = localFavoritesByContentId.get(cPair.getOnlineId());
                if (localFavoriteBean != null)
                {
                    isFavorite = true;
                    // For local favorites only the row checksum is tested, not the bean status.
                    if (isSwitchOn(cPair.getChecksum()))
                    {
                        hiFiOfflineSize += cacheFile.length();
                    }
                    else
                    {
                        if (isSeparated)
                        {
                            hiFiOfflineFiles.add(cacheFile);
                        }
                        else
                        {
                            normalOfflineFiles.add(cacheFile);
                        }
                    }
                }
            }
            // Only songs that are in neither favorite list reach the used groups.
            if (!isFavorite)
            {
                accumulateFile(cacheFile, isSeparated, cPair);
            }
        }

        /**
         * Adds the file to the used list and used size of its category. A row whose checksum is
         * not "1" also puts the file on the unlinked list, so an unlinked file is on both lists
         * and either pass can delete it.
         */
        private void accumulateFile(File cacheFile, boolean isSeparated, OnlineSongCachePair cPair)
        {
            if (isSeparated)
            {
                hiFiUsedSize += cacheFile.length();
                hiFiUsedFiles.add(cacheFile);
                if (!isSwitchOn(cPair.getChecksum()))
                {
                    hiFiUnlinkedFiles.add(cacheFile);
                }
            }
            else
            {
                normalUsedSize += cacheFile.length();
                normalUsedFiles.add(cacheFile);
                if (!isSwitchOn(cPair.getChecksum()))
                {
                    normalUnlinkedFiles.add(cacheFile);
                }
            }
        }

        /**
         * Reads the lengths at call time. A deleted file reports 0, so calling this after
         * deletions gives the bytes still on disk.
         */
        private long sumFileSizes(List<File> files)
        {
            long size = 0L;
            for (File f : files)
            {
                size += f.length();
            }
            return size;
        }

        /**
         * Both lists come from PlayBusinessHelper. An empty list leaves its map empty.
         */
        private void loadFavorites()
        {
            favorites = loadFavoriteSongs();
            localFavorites = loadLocalFavoriteSongs();
        }

        /**
         * After these calls, favoritesByContentId holds the list from getAllFavorites and
         * localFavoritesByContentId holds the list from getCachedFavorites.
         */
        private void buildIndexes()
        {
            indexLocalFavoritesByContentId(favorites);
            indexFavoritesByContentId(localFavorites);
            indexPairsByOnlineId(pairs);
        }

        /**
         * Fills localFavoritesByContentId. An empty list adds nothing.
         */
        private void indexFavoritesByContentId(List<PlayFavoriteBean> favorites)
        {
            if (!ArrayUtils.isEmpty(favorites))
            {
                for (PlayFavoriteBean bean : favorites)
                {
                    localFavoritesByContentId.put(bean.getContentID(), bean);
                }
            }
        }

        /**
         * Fills favoritesByContentId. An empty list adds nothing.
         */
        private void indexLocalFavoritesByContentId(List<PlayFavoriteBean> localFavorites)
        {
            if (!ArrayUtils.isEmpty(localFavorites))
            {
                for (PlayFavoriteBean bean : localFavorites)
                {
                    favoritesByContentId.put(bean.getContentID(), bean);
                }
            }
        }

        /**
         * Keyed by the stripped file path; if several rows share a path, the last one in the list
         * wins.
         */
        private void indexPairsByOnlineId(List<OnlineSongCachePair> pairs)
        {
            if (!ArrayUtils.isEmpty(pairs))
            {
                for (OnlineSongCachePair pair : pairs)
                {
                    pairsByOnlineId.put(PlayBackUtil.stripDataPrefix(pair.getFilePath()), pair);
                }
            }
        }

        /**
         * Both sides pass through PlayBackUtil.stripDataPrefix so disk paths and stored paths
         * compare in one form. Files with no row are deleted, and rows with no entry in the
         * top-level listing are deleted when their file does not exist either.
         */
        private void removeOrphanFiles()
        {
            File file = new File(songCachePath);
            if (file.exists())
            {
                File[] cacheFiles = file.listFiles();
                pairs = loadAllPairs();
                // With an empty listing or an empty table nothing is removed, so an empty table
                // does not cause every file to be deleted.
                if (!ArrayUtils.isEmpty(cacheFiles) && !ArrayUtils.isEmpty(pairs))
                {
                    // Both maps are built first so each check below is a hash lookup instead of a
                    // scan of the other list.
                    Map<String, OnlineSongCachePair> fileMap = new HashMap<String, OnlineSongCachePair>();
                    Map<String, File> pathMap = new HashMap<String, File>();

                    List<OnlineSongCachePair> deletePairs = new ArrayList<OnlineSongCachePair>();
                    List<File> deleteFiles = new ArrayList<File>();

                    for (OnlineSongCachePair pair : pairs)
                    {
                        String filePath = PlayBackUtil.stripDataPrefix(pair.getFilePath());
                        fileMap.put(filePath, pair);
                    }
                    for (File cacheFile : cacheFiles)
                    {
                        String filePath = PlayBackUtil.stripDataPrefix(cacheFile.getAbsolutePath());
                        pathMap.put(filePath, cacheFile);
                    }

                    for (File cacheFile : cacheFiles)
                    {
                        // Directories are never removed here, even when they have no row.
                        if (cacheFile.isFile())
                        {
                            String filePath = PlayBackUtil.stripDataPrefix(cacheFile.getAbsolutePath());
                            if (!fileMap.containsKey(filePath))
                            {
                                deleteFiles.add(cacheFile);
                            }
                        }
                    }
                    for (OnlineSongCachePair pair : pairs)
                    {
                        String filePath = PlayBackUtil.stripDataPrefix(pair.getFilePath());
                        // The stored path is also checked on disk, so a row whose file lies
                        // outside the top-level listing is kept while that file exists.
                        if (!pathMap.containsKey(filePath) && !FileUtils.isFileExist(pair.getFilePath()))
                        {
                            deletePairs.add(pair);
                        }
                    }

                    // Files are deleted first, then the orphan rows are removed in one transaction
                    // through deleteCachePairs.
                    for (File cacheFile : deleteFiles)
                    {
                        FileUtils.deleteFile(cacheFile);
                    }
                    deleteCachePairs(deletePairs);
                }
            }
        }

        /**
         * Sizes are counted again from disk after trimming, so the report shows what remains. The
         * local totals shadow the task's fields of the same name. Offline sizes come from
         * classification and are zero when it did not run. All values are whole MiB, truncated, so
         * 83886080 bytes is reported as 80.
         */
        private void reportCacheSizes()
        {
            File file = new File(songCachePath);
            long normalUsedSize = 0L;
            long hiFiUsedSize = 0L;
            if (file.exists())
            {
                File[] cacheFiles = file.listFiles();
                if (cacheFiles != null)
                {
                    for (File cacheFile : cacheFiles)
                    {
                        if (isSeparatedFile(cacheFile))
                        {
                            hiFiUsedSize += cacheFile.length();
                        }
                        else
                        {
                            normalUsedSize += cacheFile.length();
                        }
                    }
                }
            }
            LinkedHashMap<String, String> paras = new LinkedHashMap<String, String>();
            String totalSize = String.valueOf(normalCacheSize / 1048576L);
            String usedSize = String.valueOf(normalUsedSize / 1048576L);
            String offlineSize = String.valueOf(normalOfflineSize / 1048576L);
            String hifiTotalSize = String.valueOf(hiFiCacheSize / 1048576L);
            String hifiUsedSize = String.valueOf(hiFiUsedSize / 1048576L);
            String hifiOfflineSize = String.valueOf(hiFiOfflineSize / 1048576L);
            paras.put("totalSize", totalSize);
            paras.put("usedSize", usedSize);
            paras.put("offlineSize", offlineSize);
            paras.put("hifiTotalSize", hifiTotalSize);
            paras.put("hifiUsedSize", hifiUsedSize);
            paras.put("hifiOfflineSize", hifiOfflineSize);
            Logger.info("OnlineSongCacheMgrImpl", "reoport K452...totalSize=" + totalSize + "usedSize" + usedSize + "offlineSize="
                    + offlineSize + "hifiTotalSize" + hifiTotalSize + "hifiUsedSize" + hifiUsedSize + "hifiOfflineSize"
                    + hifiOfflineSize);
            // Sent under key "K324" with the six values in insertion order, which LinkedHashMap
            // keeps.
            ReportFactory.newOpReportBuilder().addKey("K324").addMap2(paras).send();
        }
    }

    /**
     * String.valueOf(0.4F) gives "0.4", so the BigDecimal product is exact and longValue only
     * drops the fraction. For example, 100 gives 40 and 2147483648 gives 858993459.
     */
    private static long calculateCacheLimit(long cacheSize)
    {
        return (new BigDecimal(String.valueOf(cacheSize))).multiply(new BigDecimal(String.valueOf(0.4F))).longValue();
    }

    /**
     * There is no lower bound: total 100, used 120 and limit 40 give −20.
     */
    private static long calculateAllowedBytes(long total, long used, long limit)
    {
        return Math.min(total - used, limit);
    }

    /**
     * True only for the exact string "1". Null and empty values give false.
     */
    private boolean isSwitchOn(String value)
    {
        return (!(StringUtils.isEmptyChars(value))) && ("1".equals(value));
    }

    /**
     * Only the last character of the name is checked; the file's content is not read. A null file
     * or an empty name gives false.
     */
    private boolean isSeparatedFile(File file)
    {
        if (file == null)
        {
            return false;
        }
        String fileName = file.getName();
        return StringUtils.isEmptyChars(fileName) ? false : fileName.endsWith("4");
    }

    /**
     * Hole-filling partition on lastModified with the first element as pivot. From the right, the
     * first older file moves into the hole at begin; from the left, the first newer file moves
     * into the hole at end; the pivot fills the last hole. Example: times [5,9,2,7] become
     * [2,5,9,7] and the result is 1, with everything left of it no newer and everything right of
     * it no older.
     */
    private int partitionFilesByModified(File[] files, int begin, int end)
    {
        File temp = files[begin];
        while (begin < end)
        {
            while ((begin < end) && (files[end].lastModified() >= temp.lastModified()))
            {
                end--;
            }
            if (begin < end)
            {
                files[begin] = files[end];
                begin++;
            }
            while ((begin < end) && (files[begin].lastModified() <= temp.lastModified()))
            {
                begin++;
            }
            if (begin < end)
            {
                files[end] = files[begin];
                end--;
            }
        }
        files[begin] = temp;
        return begin;
    }

    /**
     * In-place recursive quicksort over the inclusive range begin..end, giving ascending
     * modification times. A range of one element or none returns at once.
     */
    private void sortFilesByModified(File[] files, int begin, int end)
    {
        if (begin < end)
        {
            int pos = partitionFilesByModified(files, begin, end);
            sortFilesByModified(files, begin, pos - 1);
            sortFilesByModified(files, pos + 1, end);
        }
    }

    /**
     * While the total is at or over the limit, deletes files in list order. Each file's length is
     * counted before it is deleted, and the loop stops once the remaining total is at or below the
     * limit. Example: total 100, limit 60 and files of 30, 20 and 25 delete the first two (100 −
     * 50 = 50 ≤ 60) and keep the third. When the total equals the limit, one file is still
     * deleted. Every visited path is added to paths, whatever deleteFile did.
     */
    private void deleteFilesToLimit(List<File> files, long totalSize, long limit, List<String> paths)
    {
        if (totalSize >= limit)
        {
            long deletedSize = 0;

            for (File cacheFile : files)
            {
                deletedSize += cacheFile.length();
                FileUtils.deleteFile(cacheFile);
                paths.add(cacheFile.getAbsolutePath());
                if (totalSize - deletedSize > limit)
                {
                    continue;
                }
                else
                {
                    Logger.info(TAG, "deleteFile clear end");
                    break;
                }
            }
        }
    }

    /**
     * Loads every row without a filter. Both the orphan scan and the trimming pass use it.
     */
    private List<OnlineSongCachePair> loadAllPairs()
    {
        return pairDao.newQueryBuilder().list();
    }

    private List<PlayFavoriteBean> loadFavoriteSongs()
    {
        return PlayBusinessHelper.getInstance().getAllFavorites();
    }

    private List<PlayFavoriteBean> loadLocalFavoriteSongs()
    {
        return PlayBusinessHelper.getInstance().getCachedFavorites();
    }

    /**
     * Classification runs only when the server config value "CacheClearSwitch" equals "1".
     */
    private boolean isCacheClearEnabled()
    {
        String clearSwitch = getConfigValue("CacheClearSwitch");
        return StringUtils.equalsSafe(clearSwitch, "1");
    }

    private String getConfigValue(String key)
    {
        return PlayBusinessHelper.getInstance().getServerConfig(key);
    }

    /**
     * Chooses between the VIP and non-VIP queries in the lookup methods.
     */
    private boolean isVipUser()
    {
        return PlayBusinessHelper.getInstance().isVip();
    }

    public static OnlineSongCacheManager getInstance()
    {
        return INSTANCE;
    }

    /**
     * Wraps the session in the query object, clears the whole table on a worker thread when the
     * song cache path is not a directory, and sets the three paths. The clear is only posted, so
     * it can run after this constructor returns.
     */
    private OnlineSongCacheManager()
    {
        Logger.info(TAG, "OnlineSongCacheMgr");
        pairDao = new OnlineSongCachePairQuery(cacheDb);
        // Rows point into this directory, so without the directory every row is treated as stale.
        if (!FileUtils.isDirectory(PathUtils.getCacheFilePath("/song")))
        {
            Logger.info(TAG, "cache file is empty ,delete pairs");
            BackgroundTaskUtils.postToWorker(new Runnable(){
                @Override
                public void run() {
                    clearPairTable();
                }
            });
        }
        initCachePath();
    }

    /**
     * Each setter ignores non-positive sizes, so passing 0 for one budget changes only the other.
     */
    public static void setCacheSizes(long normalSize, long separationCacheSize)
    {
        getInstance().setNormalCacheSize(normalSize);
        getInstance().setHiFiCacheSize(separationCacheSize);
    }

    /**
     * Only failures whose message contains "no such column" trigger DatabaseSchema.createTable on
     * the cache table. Callers just log other errors.
     */
    private void recreateTablesIfMissing(Throwable e)
    {
        if (StringUtils.containsSafe(e.getMessage(), "no such column"))
        {
            Logger.error(TAG, "noSuchColumnDeleteCreateTables");
            DatabaseSchema.createTable(pairDao.getDatabase(), OnlineSongCachePairDao.class);
        }
    }

    /**
     * Deletes the file and the row of each entry whose PartialCache column holds the string
     * "false". Rows are removed even when the file is already gone. An exception stops the loop
     * and leaves the remaining rows.
     */
    private void deleteNonPartialCacheFiles()
    {
        OnlineSongCachePairQuery mPairDao = pairDao;
        if (mPairDao == null)
        {
            Logger.info(TAG, "mPairDao is null");
            return;
        }
        try
        {
            // String.valueOf(false) is "false", so rows with null or other values in that column
            // are not matched.
            List<OnlineSongCachePair> pairs = mPairDao.newQueryBuilder().where(Properties.PartialCache.eq(String.valueOf(false)), new WhereCondition[0]).list();
            if (pairs != null)
            {
                File file = null;

                for (OnlineSongCachePair pair : pairs)
                {
                    file = new File(pair.getFilePath());

                    if (file.exists())
                    {
                        Logger.debug(TAG, "file exist deleteCacheFile.");
                        FileUtils.deleteFile(file);
                    }
                    Logger.info(TAG, "deleteCacheDate");
                    pairDao.delete(pair);
                }
            }
            else
            {
                Logger.info(TAG, "no date");
                return;
            }

        }
        catch (Exception e)
        {
            Logger.error(TAG, "deleteCacheFile err");
        }
    }

    /**
     * Empties the whole table and leaves the files on disk.
     */
    public void deletePair()
    {
        Logger.info(TAG, "deletePair");
        pairDao.deleteAll();
    }

    public void clearPairTable()
    {
        deletePair();
    }

    /**
     * Returns the getListenCount value of the song's row with the highest Quality. It returns 1
     * when there is no row or the query fails.
     */
    public int getSongCacheMaxQuality(String songId)
    {
        int maxQuality = 1;
        try
        {
            List<OnlineSongCachePair> pairs = pairDao.newQueryBuilder().where(Properties.OnlineID.eq(songId), new WhereCondition[0]).orderDesc(Properties.Quality).limit(1).list();

            if (!ArrayUtils.isEmpty(pairs))
            {
                maxQuality = pairs.get(0).getListenCount();
            }

        }
        catch (Exception e)
        {
            Logger.error(TAG, "getSongCacheMaxQuality err");
        }

        return maxQuality;
    }

    private File resolveCacheFile(OnlineSongCachePair cPair)
    {
        File file;
        if (cPair == null)
        {
            Logger.info(TAG, "getCacheFile,empty pair ");
            return null;
        }

        //iv is error
        String iv = cPair.getSecretKey();
        if (("1".equals(iv) || "2".equals(iv)) && StringUtils.isEmptyChars(cPair.getCopyrightType()))
        {
            pairDao.delete(cPair);
            FileUtils.deleteFileByPath(cPair.getFilePath());
            Logger.warn(TAG, "getCacheFile,error iv");
            return null;
        }

        // An empty path returns null without deleting the row.
        if (StringUtils.isEmptyChars(cPair.getFilePath()))
        {
            Logger.info(TAG, "getCacheFile,file path is empty ");
            return null;
        }

        file = new File(cPair.getFilePath());
        if (file.exists())
        {
            int pieceCounts = cPair.getQuality();
            // A bitrate list of size 0, or a count of 0 or less, turns off the piece check below.
            // The stored file type text is parsed as the expected size, with a default of 0.
            int pieceSize = ArrayUtils.size(cPair.getBitrates());
            String fileSizeString = cPair.getFileType();
            long saveFileSize = NumberUtils.parseLong(fileSizeString, 0L);
            Logger.info(TAG, " pieceCounts: " + pieceCounts + " pieceSize: " + pieceSize + " file size: " + file.length());
            if (!isPieceCacheOn())
            {
                Logger.info(TAG, "tryFindCacheFile," + "pieceCounts: " + pieceCounts + " pieceSize: " + pieceSize);
                // Example: three bitrates against a quality of 5 mark a partial piece cache, which
                // is deleted while piece caching is off. Equal counts are kept.
                if (pieceSize > 0 && pieceSize != pieceCounts)
                {
                    Logger.warn(TAG, "tryFindCacheFile," + "cur cache is piece " + " ,not use");
                    pairDao.delete(cPair);
                    FileUtils.deleteFile(file);
                    return null;
                }
            }
            //file size <=>100k  not limit expected size
            if (pieceCounts <= 0 && pieceSize <= 0 && saveFileSize != 0 && Math.abs(saveFileSize - file.length()) > 100 * 1024)
            {
                // Reached only for non-piece rows that have a stored size. A saved 5000000 and an
                // actual 4800000 differ by 200000, more than the 102400-byte tolerance, so the
                // file is rejected.
                Logger.warn(TAG, " cache file is damaged");
                return null;
            }

            Logger.info(TAG, "cacheFile  exists");
            return file;
          }
        else
        {
            Logger.info(TAG, "cacheFilePath not exists!!!");
            // A missing file drops only the row, and the find methods then try the next row.
            pairDao.delete(cPair);
        }
        return null;
    }

    /**
     * Tries the song's rows from the highest Quality down, passing each row's getListenCount value
     * as the quality to tryFindCacheFile, and returns the first file found. Any failure, errors
     * included, returns null and may recreate the table.
     */
    public File findCacheFile(String songId)
    {
        File cacheFile = null;
        try
        {
            List<OnlineSongCachePair> result = pairDao.newQueryBuilder().where(Properties.OnlineID.eq(songId), new WhereCondition[0]).orderDesc(Properties.Quality).list();

            if (!ArrayUtils.isEmpty(result))
            {
                int size = result.size();
                for (int i = 0; i < size; i++)
                {
                    OnlineSongCachePair cPair = result.get(i);
                    // mayBeDamaged is false here, so a query failure does not delete files by
                    // name.
                    cacheFile = tryFindCacheFile(songId, cPair.getListenCount(),false, null);
                    if (cacheFile != null)
                    {
                        break;
                    }
                }
            }
        }
        catch (Throwable e)
        {
            Logger.error(TAG, "findFile exception");
            recreateTablesIfMissing(e);
        }

        return cacheFile;
    }

    /**
     * Returns at most one row matching the id and quality. For "song_normal" the types in
     * Presets.Indexes.values are excluded; otherwise the type must match exactly. Failures return
     * null.
     */
    public OnlineSongCachePair getCachePair(String onlineId, int quality, String type)
    {
        try{
            if (StringUtils.bothEmptyOrEqual("song_normal", type)) {
                return pairDao.newQueryBuilder().where(Properties.OnlineID.eq(onlineId), new WhereCondition[] { Properties.Quality.eq(quality), Properties.Type.notIn(Presets.Indexes.values) })
                        .limit(1).unique();
            }

            return pairDao.newQueryBuilder().where(Properties.OnlineID.eq(onlineId), new WhereCondition[] { Properties.Quality.eq(quality), Properties.Type.eq(type) })
                    .limit(1).unique();
        } catch (Exception e) {
            Logger.error(TAG, "getCachePair err");
        }
        return null;
    }

    /**
     * VIP users get only rows whose PartialCache is not "true" or is null. Other users get any
     * row, but are refused it when fileType is "3" and the row's cache file name is "false".
     * resolveCacheFile then checks the chosen row. A query failure returns null and, with
     * mayBeDamaged, deletes the file named after the song and quality.
     */
    public File tryFindCacheFile(String songId, int quality, boolean mayBeDamaged, String fileType)
    {
        Logger.info(TAG, "tryFindCacheFile.  quality: " + quality);
        if (pairDao == null)
        {
            Logger.warn(TAG, "tryFindCacheFile,db err");
            return null;
        }
        try
        {
            OnlineSongCachePair cPair = null;
            if (isVipUser())
            {
                // The whereOr keeps rows whose PartialCache is NULL, which notEq alone would drop
                // because SQL comparisons with NULL are never true.
                cPair = pairDao.newQueryBuilder().where(Properties.OnlineID.eq(songId), new WhereCondition[] { Properties.Quality.eq(quality), Properties.Type.notIn(Presets.Indexes.values) })
                                .whereOr(Properties.PartialCache.notEq("true"), Properties.PartialCache.isNull(), new WhereCondition[0]).limit(1).unique();
                Logger.info(TAG, "tryFindCacheFile vip");
            }
            else
            {
                cPair = pairDao.newQueryBuilder().where(Properties.OnlineID.eq(songId), new WhereCondition[] { Properties.Quality.eq(quality), Properties.Type.notIn(Presets.Indexes.values) })
                        .limit(1).unique();
                if (StringUtils.equalsSafe(fileType, "3") && cPair != null &&
                        StringUtils.equalsSafe(cPair.getCacheFileName(), "false")) {
                    Logger.info(TAG, "Membership expired, unable to play the entire cached song");
                    cPair = null;
                }
                Logger.info(TAG, "tryFindCacheFile normal");
            }
            return resolveCacheFile(cPair);
        } catch (Exception e)
        {
            Logger.errorWithThrowable(TAG, "tryFindCacheFile query err", e);
            if (mayBeDamaged)
            {
                deleteCachedFileOf(songId, quality);
            }
        }
        return null;
    }

    /**
     * Returns the row's getEncryptType value for any type of the song at this quality, or "0" when
     * there is no row or the query fails.
     */
    public String getSongCacheVisitControl(String songId, int quality)
    {
        String visitControl = "0";
        try
        {
            OnlineSongCachePair entity = pairDao.newQueryBuilder().where(Properties.OnlineID.eq(songId), new WhereCondition[] { Properties.Quality.eq(quality) }).limit(1).unique();
            if (entity != null)
            {
                visitControl = entity.getEncryptType();
            }
        }
        catch (Exception e)
        {
            Logger.info(TAG, "getSongCacheVisitControl error");
        }
        return visitControl;
    }

    public String getCachePath(boolean needSongCache)
    {
        return needSongCache ? songCachePath : runCachePath;
    }

    /**
     * Only VIP users get a result; for others it returns null without resolving any row. The
     * vocals row (type "3") and the accompaniment row (type "4") must both resolve to a file. The
     * pair is returned as entries tagged "10" and "11", in that order. quality is used only for
     * the cleanup after a failure.
     */
    public List<SeparationCacheEntry> tryFindSeparationCacheFile(String songId, int quality, boolean mayBeDamaged)
    {
        Logger.info(TAG, "tryFindSeparationCacheFile.  quality: " + quality);
        if (pairDao == null)
        {
            Logger.warn(TAG, "tryFindSeparationCacheFile,db err");
            return null;
        }
        try
        {
            OnlineSongCachePair vocalsCPair = null;
            OnlineSongCachePair accompanimentCPair = null;
            if (isVipUser())
            {
                vocalsCPair = pairDao.newQueryBuilder().where(Properties.OnlineID.eq(songId), new WhereCondition[] { Properties.Type.eq("3") })
                                .whereOr(Properties.PartialCache.notEq("true"), Properties.PartialCache.isNull(), new WhereCondition[0]).limit(1).unique();
                accompanimentCPair = pairDao.newQueryBuilder().where(Properties.OnlineID.eq(songId), new WhereCondition[] { Properties.Type.eq("4") })
                                .whereOr(Properties.PartialCache.notEq("true"), Properties.PartialCache.isNull(), new WhereCondition[0]).limit(1).unique();
                Logger.info(TAG, "tryFindSeparationCacheFile vip");
                List<SeparationCacheEntry> ret = new ArrayList<SeparationCacheEntry>();
                File vocalsFile = resolveCacheFile(vocalsCPair);
                if(vocalsFile == null){
                    Logger.warn(TAG, "tryFindSeparationCacheFile vocalsFile is null");
                    return null;
                }
                // Reached only after the vocals file resolved. A missing accompaniment still
                // returns null and keeps the vocals file.
                File accmFile = resolveCacheFile(accompanimentCPair);
                if(accmFile == null){
                    Logger.warn(TAG, "tryFindSeparationCacheFile accompanimentFile is null");
                    return null;
                }
                ret.add(new SeparationCacheEntry("10", vocalsFile, OnlineSongCacheConverter.toInfo(vocalsCPair)));
                ret.add(new SeparationCacheEntry("11", accmFile, OnlineSongCacheConverter.toInfo(accompanimentCPair)));
                return ret;
            }
        }
        catch (Exception e)
        {
            Logger.errorWithThrowable(TAG, "tryFindSeparationCacheFile query err", e);
            if (mayBeDamaged)
            {
                deleteCachedFileOf(songId, quality);
            }
            return null;
        }
        return null;
    }

    /**
     * Called by the constructor. Each path is whatever PathUtils.initCacheDir returns for its
     * subpath.
     */
    public void initCachePath()
    {
        Logger.info(TAG, " initCachePath");
        songCachePath = PathUtils.initCacheDir("/song");
        runCachePath = PathUtils.initCacheDir("/song/run");
        lyricCachePath = PathUtils.initCacheDir("/song/preview/lyric");
    }

    /**
     * Non-positive values are ignored, and the budget and limit keep their old values. Otherwise
     * the limit is set to forty percent of the new budget.
     */
    public void setNormalCacheSize(long cacheSize)
    {
        if (cacheSize <= 0L)
        {
            Logger.info(TAG, "setNormalCacheSize...cacheSize<=0");
            return;
        }
        normalCacheSize = cacheSize;
        normalCacheLimit = calculateCacheLimit(cacheSize);
    }

    /**
     * Looks up the song's vocals and accompaniment rows and deletes each row whose file
     * resolveCacheFile accepts, along with that file. resolveCacheFile may itself delete a row it
     * rejects. A file with a size mismatch stays, and so does its row.
     */
    public void deleteSeparationCacheFile(SongBean songBean)
    {
        Logger.info(TAG, "deleteSeparationCacheFile");
        if (pairDao == null)
        {
            Logger.warn(TAG, "deleteSeparationCacheFile ,db err");
            return;
        }
        try
        {
            if (songBean == null){
                Logger.warn(TAG, "deleteSeparationCacheFile ,songBean is null");
                return;
            }
            String songId = songBean.getOnlineId();

            OnlineSongCachePair vocalsCPair = pairDao.newQueryBuilder().where(Properties.OnlineID.eq(songId), new WhereCondition[] { Properties.Type.eq("3") })
                            .limit(1).unique();
            OnlineSongCachePair accompanimentCPair = pairDao.newQueryBuilder().where(Properties.OnlineID.eq(songId), new WhereCondition[] { Properties.Type.eq("4") })
                            .limit(1).unique();

            File vocalsFile = resolveCacheFile(vocalsCPair);
            if(vocalsFile != null){
                Logger.warn(TAG, "deleteSeparationCacheFile vocalsFile");
                FileUtils.deleteFile(vocalsFile);
                pairDao.delete(vocalsCPair);
            }

            File accompanimentFile = resolveCacheFile(accompanimentCPair);
            if(accompanimentFile != null){
                Logger.warn(TAG, "deleteSeparationCacheFile accompanimentFile");
                FileUtils.deleteFile(accompanimentFile);
                pairDao.delete(accompanimentCPair);
            }

        }
        catch (Exception e)
        {
            Logger.errorWithThrowable(TAG, "deleteSeparationCacheFile query err", e);
        }
    }

    /**
     * True when either switch is on. Both are read from the server config on every call.
     */
    public boolean isPieceCacheOn()
    {
        return isHiresPieceCacheOn() || isChangeQualityPieceCacheOn();
    }

    public boolean isHiresPieceCacheOn()
    {
        String pieceSwitch = getConfigValue("piece_cache_switch");
        Logger.info(TAG, "isHiresPieceCacheOn: " + pieceSwitch);
        return "1".equals(pieceSwitch);
    }

    public boolean isChangeQualityPieceCacheOn()
    {
        String pieceSwitch = getConfigValue("piece_cache_switch_quality");
        Logger.info(TAG, "isChangeQualityPieceCacheOn: " + pieceSwitch);
        return false;
    }

    /**
     * insertOrReplace overwrites a row with the same key instead of failing.
     */
    public void insertCacheFileInfo(OnlineSongCachePair cPair)
    {
        if (cPair == null){
            Logger.warn(TAG, "insertCacheFileInfo,empty pair");
            return;
        }
        Logger.info(TAG, " insertCacheFileInfo quality\uff1a " + cPair.getListenCount()
                        + " playListId: " + cPair.getPlayListId() + " type: " + cPair.getVisitControl());
        pairDao.insertOrReplace(cPair);
        Logger.info(TAG, "insert Success!");
    }
    public void insertSeparationCacheFileInfo(OnlineSongCachePair cPair)
    {
        if (cPair == null){
            Logger.warn(TAG, "insertSeparationCacheFileInfo,empty pair");
            return;
        }
        Logger.info(TAG, " insertCacheFileInfo" + " playListId: " + cPair.getPlayListId() + " type: " + cPair.getVisitControl());
        pairDao.insertOrReplace(cPair);
        Logger.info(TAG, "insert Success!");
    }

    /**
     * An empty id or checksum is ignored. Otherwise the update runs later on a worker, so a lookup
     * right after this call may still see the old checksum.
     */
    public void updateStatus(String songId, String checkSum)
    {
        Logger.info(TAG, "updateStatus...");
        if (StringUtils.isEmptyChars(songId) || StringUtils.isEmptyChars(checkSum))
        {
            Logger.info(TAG, "updateStatus...isEmpty");
            return;
        }
        UpdateStatusTask updateTask = new UpdateStatusTask(pairDao, songId, checkSum);
        BackgroundTaskUtils.postToWorker(updateTask);
    }

    /**
     * Deletes all the given rows in one transaction and leaves the files in place.
     */
    public void deleteCachePairs(List<OnlineSongCachePair> pairs)
    {
        if (!ArrayUtils.isEmpty(pairs))
        {
            pairDao.deleteInTx(pairs);
        }
    }

    /**
     * VIP only, like the separation lookup. A type "5" row that resolves to a file is returned
     * tagged "13". quality matters only for the cleanup after a failure.
     */
    public RenderFileEntry tryFindRenderCacheFile(String songId, int quality, boolean mayBeDamaged)
    {
        Logger.info(TAG, "tryFindRenderCacheFile.  quality: " + quality);
        if (pairDao == null)
        {
            Logger.warn(TAG, "tryFindRenderCacheFile,db err");
            return null;
        }
        try
        {
            OnlineSongCachePair cachePair = null;
            if (isVipUser())
            {
                cachePair = pairDao.newQueryBuilder().where(Properties.OnlineID.eq(songId), new WhereCondition[] { Properties.Type.eq("5") })
                                .whereOr(Properties.PartialCache.notEq("true"), Properties.PartialCache.isNull(), new WhereCondition[0]).limit(1).unique();
                Logger.info(TAG, "tryFindRenderCacheFile vip");
                File vocalsFile = resolveCacheFile(cachePair);
                if(vocalsFile == null){
                    Logger.warn(TAG, "tryFindRenderCacheFile renderFile is null");
                    return null;
                }
                return new RenderFileEntry("13", vocalsFile, OnlineSongCacheConverter.toInfo(cachePair));
            }
        }
        catch (Exception e)
        {
            Logger.errorWithThrowable(TAG, "tryFindRenderCacheFile query err", e);
            if (mayBeDamaged)
            {
                deleteCachedFileOf(songId, quality);
            }
            return null;
        }
        return null;
    }

    public String getSongIv(String songId, int quality)
    {
        String iv = "";

        try
        {
            OnlineSongCachePair cPair = pairDao.newQueryBuilder().where(Properties.OnlineID.eq(songId), new WhereCondition[] { Properties.Quality.eq(quality),  Properties.Type.notIn(Presets.Indexes.values) }).limit(1).unique();
            if (cPair != null)
            {
                iv = cPair.getCopyrightType();
            }
        }
        catch (Exception e)
        {
            Logger.error(TAG, "getSongIv err");
        }
        return iv;
    }

    public void setHiFiCacheSize(long cacheSize) {
        if (cacheSize <= 0L)
        {
            Logger.info(TAG, "setHiFiCacheSize...cacheSize<=0");
            return;
        }
        hiFiCacheSize = cacheSize;
        hiFiCacheLimit = calculateCacheLimit(cacheSize);
    }

    /**
     * Removes the song's type "1" row together with its file. A null id or a missing row does
     * nothing.
     */
    public void deleteRunCacheFile(String onlineId)
    {
        if (onlineId == null)
        {
            return;
        }
        try
        {
            OnlineSongCachePair cPair = pairDao.newQueryBuilder().where(Properties.OnlineID.eq(onlineId), new WhereCondition[] { Properties.Type.eq("1") }).limit(1).unique();

            if (cPair != null)
            {
                Logger.debug(TAG, "delete runcache list song ");
                FileUtils.deleteFile(new File(cPair.getFilePath()));
                pairDao.delete(cPair);
            }
        }
        catch (Exception e)
        {
            Logger.error(TAG, "deleteRunCacheFile err");
        }
    }

    /**
     * Each entry is matched exactly against the FilePath column, and all matching rows are deleted
     * in one transaction. Only DaoException is caught; other runtime failures reach the caller.
     */
    public void clearOnlineSongCachePairs(List<String> contentIds)
    {
        Logger.info(TAG, "clearOnlineSongCachePairs...");
        if (ArrayUtils.isEmpty(contentIds))
        {
            return;
        }
        try{
            List<OnlineSongCachePair> item = pairDao.newQueryBuilder().where(Properties.FilePath.in(contentIds), new WhereCondition[0]).list();

            pairDao.deleteInTx(item);
        }catch(DaoException e){
            Logger.error(TAG, "clearOnlineSongCachePairs");
        }
    }

    /**
     * Runs deleteNonPartialCacheFiles on a worker thread and returns at once.
     */
    public void deleteCacheFilesAsync()
    {
        Logger.info(TAG, "deleteCacheFile");
        BackgroundTaskUtils.postToWorker(new Runnable(){
            @Override
            public void run() {
                deleteNonPartialCacheFiles();
            }
        });
    }

    /**
     * True only when all three paths exist.
     */
    public boolean isCacheDirsExist()
    {
        return (FileUtils.isFileExist(songCachePath)) && (FileUtils.isFileExist(runCachePath)) && (FileUtils.isFileExist(lyricCachePath));
    }

    /**
     * Deletes the file and the row for one song and quality, ignoring rows whose type is in
     * Presets.Indexes.values.
     */
    public void deleteCache(String songId, int quality)
    {
        try{
            OnlineSongCachePair cPair = pairDao.newQueryBuilder().where(Properties.OnlineID.eq(songId), new WhereCondition[] { Properties.Quality.eq(quality), Properties.Type.notIn(Presets.Indexes.values) }).limit(1).unique();

            if (cPair != null)
            {
                Logger.info(TAG, "deleteCache");
                FileUtils.deleteFileByPath(cPair.getFilePath());
                pairDao.delete(cPair);
            }
        }catch (Exception e){
            Logger.error(TAG, "deleteCache error");
        }
    }

    /**
     * Deletes the first top-level file whose name ends in "_" + songId + "_" + quality, for
     * example "_123_2" for song "123" at quality 2, and leaves the rows as they are. The path is
     * set up again if it is still empty.
     */
    public void deleteCachedFileOf(String songId, int quality)
    {
        if (TextUtils.isEmpty(songCachePath))
        {
            songCachePath = PathUtils.initCacheDir("/song");
        }
        File file = new File(songCachePath);
        if (file.exists())
        {
            File[] cacheFiles = file.listFiles();
            if (cacheFiles == null)
            {
                return;
            }
            String name = "_" + songId + "_" + quality;
            for (File f : cacheFiles)
            {
                if (f.getName().endsWith(name))
                {
                    Logger.debug(TAG, "deleteCacheFile.");
                    FileUtils.deleteFile(f);
                    return;
                }
            }
        }
    }

    /**
     * Same walk as findCacheFile, but over render lookups, so it returns null for non-VIP users.
     */
    public RenderFileEntry findRenderCacheFile(String songId)
    {
        RenderFileEntry renderFile = null;
        try
        {
            List<OnlineSongCachePair> result = pairDao.newQueryBuilder().where(Properties.OnlineID.eq(songId), new WhereCondition[0]).orderDesc(Properties.Quality).list();

            if (!ArrayUtils.isEmpty(result))
            {
                int size = result.size();
                for (int i = 0; i < size; i++)
                {
                    OnlineSongCachePair cPair = result.get(i);
                    renderFile = tryFindRenderCacheFile(songId, cPair.getListenCount(), false);
                    if (renderFile != null)
                    {
                        break;
                    }
                }
            }
        }
        catch (Throwable e)
        {
            Logger.error(TAG, "findFile exception");
            recreateTablesIfMissing(e);
        }

        return renderFile;
    }

    /**
     * Same walk as findCacheFile, but over separation lookups. It returns the first complete
     * vocals and accompaniment pair, or null.
     */
    public List<SeparationCacheEntry> findSeparationCacheFiles(String songId)
    {
        List<SeparationCacheEntry> cacheFiles = null;
        try
        {
            List<OnlineSongCachePair> result = pairDao.newQueryBuilder().where(Properties.OnlineID.eq(songId), new WhereCondition[0]).orderDesc(Properties.Quality).list();

            if (!ArrayUtils.isEmpty(result))
            {
                int size = result.size();
                for (int i = 0; i < size; i++)
                {
                    OnlineSongCachePair cPair = result.get(i);
                    cacheFiles = tryFindSeparationCacheFile(songId, cPair.getListenCount(), false);
                    if (cacheFiles != null)
                    {
                        break;
                    }
                }
            }
        }
        catch (Throwable e)
        {
            Logger.error(TAG, "findFile exception");
            recreateTablesIfMissing(e);
        }
        return cacheFiles;
    }

    /**
     * The ids are collected into a set, so several rows for one song give a single entry.
     */
    public Set<String> getOnlineSongIds() {
        List<OnlineSongCachePair> cachePairs = pairDao.loadAll();
        Set<String> onlineIds = new HashSet<String>();
        if (cachePairs == null) {
            return onlineIds;
        }

        for (OnlineSongCachePair cPair : cachePairs) {
            onlineIds.add(cPair.getOnlineId());
        }
        return onlineIds;
    }

    /**
     * Quick trimming pass without the orphan scan or the report.
     */
    public void startCacheSizeUpdate()
    {
        BackgroundTaskUtils.postToWorker(new CacheSizeCheckTask(false));
    }

    /**
     * Full pass: orphan scan, trimming, then the size report.
     */
    public void checkCacheSizeWithScan()
    {
        BackgroundTaskUtils.postToWorker(new CacheSizeCheckTask(true));
    }
}
