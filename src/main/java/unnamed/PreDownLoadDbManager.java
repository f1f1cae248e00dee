/*
 * Keeps a greenDAO table of pre-downloaded song cache entries and manages the files those rows
 * point to. Each entry pairs an online id, quality and type with a file path, an encryption iv and
 * a secret key. A single eagerly created instance builds its query object from the playback DAO
 * session and resolves the cache directory when constructed. Lookups match a song by online id,
 * quality and type, then reject any row whose play type, key or iv no longer match the caller's,
 * and delete that row asynchronously. Inserting a row immediately trims the cache directory by
 * size, while most row and file deletions are handed to the core background pool.
 */
package unnamed;

import com.android.mediacenter.data.bean.ItemBean;
import com.android.mediacenter.data.bean.SongBean;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.BackgroundTaskUtils;
import com.huawei.music.common.core.utils.FileUtils;
import com.huawei.music.common.core.utils.PathUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.encrypt.Base64Utils;
import com.huawei.music.playback.db.PlaybackDaoSession;
import com.huawei.music.playback.db.PlaybackDatabaseHelper;
import com.huawei.music.playback.db.PreDownLoadPair;
import com.huawei.music.playback.db.PreDownLoadPair.PreDownLoadPairQuery;
import com.huawei.music.playback.db.PreDownLoadPairDao;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.WhereCondition;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PreDownLoadDbManager {
    /**
     * Created at class load. Instance field initializers, including the session on the line below,
     * run before the constructor body, so the query object is always built with a session.
     */
    private static final PreDownLoadDbManager instance = new PreDownLoadDbManager();
    private final PreDownLoadPairQuery pairDao;
    PlaybackDaoSession session = PlaybackDatabaseHelper.getInstance().getDaoSession();
    /**
     * Absolute path of the presong storage directory. It is empty until initCachePath runs from
     * the constructor, and every trim and existence check reads it.
     */
    private String cacheDir;


    private PreDownLoadDbManager() {
        cacheDir="";
        pairDao = new PreDownLoadPairQuery(session);
        init();
    }

    public static PreDownLoadDbManager getInstance() {
        return instance;
    }

    /**
     * Deletes only the file, never the row. A failed delete is logged with the pair's
     * last-modified stamp and otherwise ignored, so callers still drop the row.
     */
    private void deletePairFile(PreDownLoadPair preDownLoadPair, File file) {
        boolean deleteSucess = FileUtils.deleteFile(file);
        AppLogger.debug("PreDownLoadDbManager", "deleteFile id : " + preDownLoadPair.getOnlineId() + "  path: " +
                preDownLoadPair.getFilePath());
        if(!deleteSucess) {
            AppLogger.info("PreDownLoadDbManager", "deleteState Error   preDownLoadPair" +
                    ".getLastModified():   " + preDownLoadPair.getLastModified());
        }
    }


    /**
     * Removes all given rows in one transaction. The list is cleared even when the delete throws,
     * so a failed batch is simply dropped.
     */
    private void deletePairs(List<PreDownLoadPair> pairs) {
        if(!ArrayUtils.isEmpty(((Collection<PreDownLoadPair>)pairs))) {
            try {
                pairDao.deleteInTx(pairs);
            } catch (Exception e) {
                AppLogger.warnWithError("PreDownLoadDbManager", e);
            }
            pairs.clear();
        }
    }

    /**
     * unique() with limit(1) gives the first match or null. A null is passed on and ignored by
     * deletePairCache, so a missing entry does nothing.
     */
    private void removePairByOnlineId(String onlineId, int quality) {
        try {
            deletePairAsync((PreDownLoadPair)pairDao.newQueryBuilder()
                    .where(PreDownLoadPairDao.Properties.OnlineID.eq(onlineId),
                            new WhereCondition[]{PreDownLoadPairDao.Properties.Quality.eq(quality)})
                    .limit(1).unique());
        } catch (Exception e) {
            AppLogger.error("PreDownLoadDbManager", "deleteCache Exception !");
        }
    }
    /**
     * Deletes the file before the row, so if the row delete throws, the file is already gone.
     */
    private void deletePairCache(PreDownLoadPair cache) {
        if(cache != null && pairDao != null) {
            AppLogger.info("PreDownLoadDbManager", " deleteCache");
            FileUtils.deletePath(cache.getFilePath());
            pairDao.delete(cache);
        }
    }

    private void init() {
        initCachePath();
    }

    // Removes small cached files and files unknown to the database first, then the oldest entries until the cache fits.
    private void trimCacheToLimit() {
        AppLogger.info("PreDownLoadDbManager", "CacheSizeCheckTask");
        File root = new File(cacheDir);
        Set<String> songImagesSet = new HashSet<>();
        // A missing directory skips all cleanup and reaches the error log at the end instead of
        // returning early.
        if(root.exists()) {
            File[] files = root.listFiles();
            if(files == null) {
                return;
            }
            long songCacheSize = 0L;
            // Each direct entry of the directory is recorded by path and counted by its length.
            // Subdirectories are not descended.
            for(File file : files) {
                songImagesSet.add(FileUtils.getPath(file));
                songCacheSize += file.length();
            }

            AppLogger.info("PreDownLoadDbManager", "songCacheSize = " + songCacheSize);
            // 20971520 is 20 × 1024 × 1024 bytes. Below it nothing is deleted.
            if(songCacheSize >= 20971520L) {
                AppLogger.info("PreDownLoadDbManager", " cache size is MAX，clean");
                List<PreDownLoadPair> pairList = null;

                try {
                    pairList = pairDao.newQueryBuilder()
                            .orderAsc(PreDownLoadPairDao.Properties.LastModified).list();
                } catch (Exception e) {
                    AppLogger.warnWithError("PreDownLoadDbManager", e);
                }

                // With no rows, or when the query threw and left pairList null, every file in the
                // directory is deleted.
                if(ArrayUtils.isEmpty(((Collection<PreDownLoadPair>)pairList))) {
                    for(String path : songImagesSet) {
                        FileUtils.deletePath(path);
                    }
                    return;
                }

                List<PreDownLoadPair> deletePairs = new ArrayList<>();
                long deleteFileSize = 0L;

                // First pass, oldest row first. Each row's path is removed from the set, so what
                // remains has no row. Existing files over 409600 bytes (400 × 1024) are kept for
                // the second pass. Smaller files are deleted and counted, and rows whose file no
                // longer exists are also marked for removal.
                for(PreDownLoadPair onlineIds : pairList) {
                    String right = onlineIds.getFilePath();
                    songImagesSet.remove(right);
                    File cacheFile = new File(right);
                    if(cacheFile.exists()) {
                        if(cacheFile.length() > 409600L) {
                            continue;
                        }

                        deleteFileSize += cacheFile.length();
                        this.deletePairFile(onlineIds, cacheFile);
                    }
                    deletePairs.add(onlineIds);
                }

                // Files left in the set have no database entry.
                for(String orphanPath : songImagesSet) {
                    deleteFileSize += new File(orphanPath).length();
                    FileUtils.deletePath(orphanPath);
                }
                // Example: a 24 MiB total with 1 MiB of small files and 0.5 MiB of orphans leaves
                // 22.5 MiB, so the second pass runs.
                long remainingSize = songCacheSize - deleteFileSize;
                // What remains in pairList are the rows with large files, still ordered oldest
                // first.
                pairList.removeAll(deletePairs);
                // Continuing the example: deleting a 2 MiB oldest file leaves 20.5 MiB, still over
                // the limit. A further 1 MiB file leaves 19.5 MiB and the loop stops. Rows whose
                // file has vanished are dropped without adding to freedSize.
                if(remainingSize > 20971520L) {
                    long freedSize = 0L;
                    for(PreDownLoadPair oldestPair : pairList) {
                        File oldestFile = new File(oldestPair.getFilePath());
                        if(!oldestFile.exists()) {
                            deletePairs.add(oldestPair);
                        } else {
                            freedSize += oldestFile.length();
                            this.deletePairFile(oldestPair, oldestFile);
                            deletePairs.add(oldestPair);
                            if(remainingSize - freedSize <= 20971520L) {
                                AppLogger.info("PreDownLoadDbManager", "preCacheSize <= MAX_CACHE_SIZE");
                                break;
                            }
                        }
                    }
                }
                // All marked rows are removed in one transaction after their files are gone.
                deletePairs(deletePairs);
            }
            return;
        }
        AppLogger.error("PreDownLoadDbManager", "something must be wrong! cache dir does not exeists! and mCacheDir = " + cacheDir);
    }

    private void clearAllCache() {
        AppLogger.info("PreDownLoadDbManager", "clearAll");
        if(pairDao == null) {
            AppLogger.warn("PreDownLoadDbManager", "clearAll,Dao err");
        } else {
            List<PreDownLoadPair> cachePairList = pairDao.loadAll();
            if (cachePairList == null) {
                AppLogger.warn("PreDownLoadDbManager", "clearAll,no date");
                return;
            }
            for(PreDownLoadPair preDownLoadPair : cachePairList) {
                FileUtils.deletePath(preDownLoadPair.getFilePath());
            }
            pairDao.deleteAll();
        }
    }

    /**
     * Returns the matching row or null. A stale row is scheduled for asynchronous deletion before
     * null is returned.
     */
    public PreDownLoadPair getCachePairByType(SongBean songBean, int quality, String type, byte[] ivByte, String
            secretKey) {
        AppLogger.info("PreDownLoadDbManager", "getPreCachePair,type: " + type);
        if(!SongUtils.isMusicContentType((ItemBean) songBean)) {
            AppLogger.warn("PreDownLoadDbManager", "getCachePair ,not song");
            return null;
        } else {
            PreDownLoadPair pair;
            // For types in SongCacheUtils.supportedCodeTypes the quality argument is ignored. Other types must
            // match quality as well.
            if (SongCacheUtils.supportedCodeTypes.contains(type)) {
                pair = (PreDownLoadPair)pairDao.newQueryBuilder().where(PreDownLoadPairDao.Properties.OnlineID.eq(songBean.getOnlineId()),
                        new WhereCondition[]{PreDownLoadPairDao.Properties.Type.eq(type)}).limit(1).unique();
            } else {
                pair = (PreDownLoadPair)pairDao.newQueryBuilder()
                        .where(PreDownLoadPairDao.Properties.OnlineID.eq(songBean.getOnlineId()),
                                new WhereCondition[]{PreDownLoadPairDao.Properties.Quality.eq(quality),
                                        PreDownLoadPairDao.Properties.Type.eq(type)})
                        .limit(1).unique();
            }

            if(pair != null) {
                // The play-type check only runs when the song has a non-empty online URL;
                // otherwise the row's file type is not compared.
                if(!StringUtils.isEmpty(songBean.getOnlineUrl()) && SongUtils.parsePlayType(pair
                        .getFileType()) !=  SongUtils.getPlayType(songBean)) {
                    AppLogger.info("PreDownLoadDbManager", "song play type changed ,not use");
                    deletePairAsync(pair);
                    return null;
                }

                String logInfo;
                // For encrypted downloads, an empty caller iv returns null without deleting the
                // row. When the row has no stored iv, only the secret key must match. Otherwise
                // both the key and the Base64 form of ivByte must equal the stored values.
                if(SongUtils.isAnyEncryptedDownload(songBean)) {
                    if(ArrayUtils.isEmpty(ivByte)) {
                        AppLogger.warn("PreDownLoadDbManager", "getCachePair ,empty iv");
                        return null;
                    }
                    String iv = pair.getEncryptIv();
                    String key = pair.getSecretKey();
                    AppLogger.debug("PreDownLoadDbManager", "getCachePair,pair pairIv: " + iv);
                    if (StringUtils.isEmpty(iv)) {
                        AppLogger.info("PreDownLoadDbManager", "getCachePair with no iv");
                        if (!StringUtils.isEqual(pair.getSecretKey(), secretKey)) {

                            logInfo = " getCachePair with no iv,key change";
                            AppLogger.info("PreDownLoadDbManager", logInfo);
                            this.deletePairAsync(pair);
                            return null;
                        }
                        logInfo = " getCachePair with no iv,has cache";
                    } else {                            AppLogger.info("PreDownLoadDbManager", "getCachePair with iv");
                        // Base64Utils.encodeToString(ivByte, 0) must yield exactly the text stored
                        // as the row's iv by insertCacheInfo, or the row is treated as stale and
                        // deleted.
                        if (!StringUtils.isEqual(key, secretKey) || !StringUtils.isEqual(Base64Utils.encodeToString(ivByte, 0),iv)) {
                            logInfo = " getCachePair with iv,key or iv change";
                            AppLogger.info("PreDownLoadDbManager", logInfo);
                            this.deletePairAsync(pair);
                            return null;
                        }
                        logInfo = " getCachePair with iv,has cache";
                    }
                } else {
                    // Unencrypted songs return the row with no key or iv check.
                    logInfo = "getCachePair, normal song ";
                }

                AppLogger.info("PreDownLoadDbManager", logInfo);
                return pair;
            } else {
                AppLogger.info("PreDownLoadDbManager", "#getCachePair() ,pair is null");
                return null;
            }
        }
    }

    /**
     * Same checks as getCachePairByType, but always matches quality and applies the
     * SongCacheUtils.supportedCodeTypes condition through Type.b.
     */
    public PreDownLoadPair getCachePair(SongBean songBean, int quality, byte[] ivByte, String secretKey) {
        if(!SongUtils.isMusicContentType((ItemBean) songBean)) {
            AppLogger.warn("PreDownLoadDbManager", "getCachePair ,not song");
            return null;
        } else {
            // Type.notIn(SongCacheUtils.supportedCodeTypes) limits this lookup to the types that
            // getCachePairByType also matches by quality, so rows of the supported types are never
            // returned here.
            PreDownLoadPair pair = (PreDownLoadPair)pairDao.newQueryBuilder()
                    .where(PreDownLoadPairDao.Properties.OnlineID.eq(songBean.getOnlineId()),
                            new WhereCondition[]{PreDownLoadPairDao.Properties.Quality.eq(quality),
                                    PreDownLoadPairDao.Properties.Type.notIn(SongCacheUtils.supportedCodeTypes)}).limit(1).unique();
            if(pair != null) {
                if(!StringUtils.isEmpty(songBean.getOnlineUrl()) && SongUtils.parsePlayType(pair
                        .getFileType()) !=  SongUtils.getPlayType(songBean)) {
                    AppLogger.info("PreDownLoadDbManager", "song play type changed ,not use");
                    deletePairAsync(pair);
                    return null;
                }

                String logInfo;
                if(SongUtils.isAnyEncryptedDownload(songBean)) {
                    if(ArrayUtils.isEmpty(ivByte)) {
                        AppLogger.warn("PreDownLoadDbManager", "getCachePair ,empty iv");
                        return null;
                    }
                    String iv = pair.getEncryptIv();
                    String key = pair.getSecretKey();
                    AppLogger.debug("PreDownLoadDbManager", "getCachePair,pair pairIv: " + iv);
                    if (StringUtils.isEmpty(iv)) {
                        AppLogger.info("PreDownLoadDbManager", "getCachePair with no iv");
                        if (!StringUtils.isEqual(pair.getSecretKey(), secretKey)) {

                            logInfo = " getCachePair with no iv,key change";
                            AppLogger.info("PreDownLoadDbManager", logInfo);
                            this.deletePairAsync(pair);
                            return null;
                        }
                        logInfo = " getCachePair with no iv,has cache";
                    } else {                            AppLogger.info("PreDownLoadDbManager", "getCachePair with iv");
                        if (!StringUtils.isEqual(key, secretKey) || !StringUtils.isEqual(Base64Utils.encodeToString(ivByte, 0),iv)) {
                            logInfo = " getCachePair with iv,key or iv change";
                            AppLogger.info("PreDownLoadDbManager", logInfo);
                            this.deletePairAsync(pair);
                            return null;
                        }
                        logInfo = " getCachePair with iv,has cache";
                    }
                } else {
                    logInfo = "getCachePair, normal song ";
                }

                AppLogger.info("PreDownLoadDbManager", logInfo);
                return pair;
            } else {
                // Unlike getCachePairByType, a missing row returns null without logging.
                return null;
            }
        }
    }
    /**
     * Both queries run before any delete, so if either throws, neither the type "3" nor the type
     * "4" row is removed. Each row found has its file and row deleted on the core pool.
     */
    public void deleteSeparationCache(SongBean songBean) {
        AppLogger.info("PreDownLoadDbManager", "deleteSeparationPreCacheFile");
        if(pairDao == null) {
            AppLogger.warn("PreDownLoadDbManager", "deleteSeparationPreCacheFile ,db err");
        } else if(songBean != null) {
            try {
                String onlineId = songBean.getOnlineId();
                PreDownLoadPair vocalsPair = (PreDownLoadPair)pairDao.newQueryBuilder().where(PreDownLoadPairDao
                                .Properties.OnlineID
                                .eq(onlineId),
                        new WhereCondition[]{PreDownLoadPairDao.Properties.Type.eq("3")}).limit(1).unique();
                PreDownLoadPair accompanimentPair = (PreDownLoadPair)pairDao.newQueryBuilder()
                        .where(PreDownLoadPairDao.Properties.OnlineID.eq(onlineId),
                                new WhereCondition[]{PreDownLoadPairDao.Properties.Type.eq("4")}).limit(1).unique();
                if(vocalsPair != null) {
                    AppLogger.info("PreDownLoadDbManager", "deleteSeparationPreCacheFile vocalsPair");
                    this.deletePairAsync(vocalsPair);
                }

                if(accompanimentPair != null) {
                    AppLogger.info("PreDownLoadDbManager", "deleteSeparationPreCacheFile accompanimentPair");
                    this.deletePairAsync(accompanimentPair);
                }
            } catch (Exception e) {
                AppLogger.infoWithThrowable("PreDownLoadDbManager", "deleteSeparationPreCacheFile query err", e);
            }
        } else {
            AppLogger.warn("PreDownLoadDbManager", "deleteSeparationPreCacheFile ,songBean is null");
        }
    }

    /**
     * Removes only the row, synchronously on the caller's thread. The file at its path stays on
     * disk.
     */
    public void removePair(PreDownLoadPair preDownLoadPair) {
        if(preDownLoadPair != null && pairDao != null) {
            pairDao.delete(preDownLoadPair);
        }
    }

    /**
     * Each column is filled from a SongMetadata getter as listed below. For example, the online id
     * comes from getArtist and the file path from getGenre, the same values the debug lines log.
     */
    public void insertCacheInfo(SongMetadata songMetadata) {
        AppLogger.info("PreDownLoadDbManager", "insertCacheFileInfo");
        if(songMetadata == null) {
            AppLogger.warn("PreDownLoadDbManager", "no data");
        } else {
            AppLogger.debug("PreDownLoadDbManager",
                    "insertCacheFileInfo id : " + songMetadata.getArtist() + "  path: "
                            + songMetadata.getGenre());
            AppLogger.debug("PreDownLoadDbManager",
                    "insertCacheFileInfo iv: " + songMetadata.getChecksum());
            // The insert time in milliseconds, stored as a string, is what trimCacheToLimit orders
            // by to find the oldest rows.
            String lastModifiedTime = String.valueOf(System.currentTimeMillis());
            PreDownLoadPair pair = new PreDownLoadPair();
            pair.setOnlineId(songMetadata.getArtist());
            pair.setFileType(songMetadata.getFormat());
            pair.setListenCount(songMetadata.getChannels());
            pair.setEncryptIv(songMetadata.getChecksum());
            pair.setEncryptType(songMetadata.getCodec());
            pair.setFilePath(songMetadata.getGenre());
            pair.setUrl(songMetadata.getCoverUrl());
            pair.setLastModified(lastModifiedTime);
            pair.setQuality(songMetadata.getDuration());
            pair.setCurCacheLen(songMetadata.getSampleRate());
            pair.setPlayListId(songMetadata.getTitle());
            pair.setTotalLen(songMetadata.getFileSize());
            pair.setType(songMetadata.getSignature());
            pair.setSecretKey(songMetadata.getHash());
            pair.setCopyrightType(songMetadata.getAlbum());
            pair.setVisitControl(songMetadata.getLyricUrl());
            // insertOrReplace overwrites an existing row with the same key instead of failing.
            pairDao.insertOrReplace(pair);
            AppLogger.info("PreDownLoadDbManager", "insertCacheFileInfo Success! type: " + songMetadata.getSignature
                    ());
            // The trim runs synchronously on the caller's thread after every insert. Once the
            // cache reaches 20 MiB, the newly inserted file is itself deleted if it is 409600
            // bytes or less.
            this.trimCacheToLimit();
        }
    }

    /**
     * Queues removePairByOnlineId on the core pool and returns at once, so the caller cannot tell
     * whether a row was found.
     */
    public void deleteCacheAsync(String onlineId, int quality) {
        BackgroundTaskUtils.submitToCorePool(() -> this.removePairByOnlineId(onlineId, quality));
    }

    /**
     * True only for 1 through 2306867 inclusive. Zero and negative sizes fail.
     */
    public boolean isSizeValid(long size) {
        return size > 0L && size <= 2306867L;
    }

    /**
     * Public, so it can be called again to re-resolve the directory. Trims and checks use whatever
     * value it last set.
     */
    public void initCachePath() {
        AppLogger.info("PreDownLoadDbManager", " initCachePath");
        this.cacheDir = PathUtils.getStoragePath("/presong");
    }

    /**
     * Hands deletion of the file and row to the core pool. A null pair is ignored there.
     */
    public void deletePairAsync(PreDownLoadPair cachePair) {
        BackgroundTaskUtils.submitToCorePool(() -> this.deletePairCache(cachePair));
    }

    /**
     * Goes through getCachePair, so this check can schedule deletion of a stale row as a side
     * effect. A row whose file is missing still gives false.
     */
    public boolean isPreCacheFileExist(SongBean songBean, int quality, byte[] ivByte, String secretKey) {
        PreDownLoadPair pair = getCachePair(songBean, quality, ivByte, secretKey);
        boolean isPreCacheFileExist = pair != null && FileUtils.isFileExist(pair.getFilePath());
        AppLogger.info("PreDownLoadDbManager", "isPreCahceFileExist: " + isPreCacheFileExist);
        return isPreCacheFileExist;
    }

    public boolean cacheDirExists() {
        return FileUtils.isDirExist(cacheDir);
    }

    public String getCacheDir() {
        return cacheDir;
    }

    /**
     * Runs clearAllCache on the core pool, which deletes every row's file and then all rows. A
     * null result from loadAll leaves everything in place.
     */
    public void clearAllAsync() {
        BackgroundTaskUtils.submitToCorePool(this::clearAllCache);
    }
}
