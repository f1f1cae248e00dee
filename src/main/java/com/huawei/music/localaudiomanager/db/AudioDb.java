/*
 * Wraps every read and write of local audio rows behind a lazily created singleton that takes the
 * shared session from AudioDbHelper. Each query method builds a greenDAO condition and runs it
 * through the AudioInfoDaoFactory. Most of them then pass the rows through filterPermittedAudios,
 * which empties the result without storage read permission and may drop rows whose file is gone.
 * Failures are caught and logged, then turned into an empty list, null or a silent no-op, and most
 * catch blocks also call handleDbError so that a schema mismatch leads to table recreation.
 * Callers therefore cannot tell an empty table from a failed query.
 */
package com.huawei.music.localaudiomanager.db;

import android.text.TextUtils;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.FileUtils;
import com.huawei.music.common.core.utils.PathUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.system.PermissionHelper;
import com.huawei.music.framework.base.database.DatabaseSchema;
import com.huawei.music.framework.base.database.SafeDao;
import com.huawei.music.localaudiomanager.utils.FilterTimeUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.LazyHolder;
import unnamed.MusicStorageUtils;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Music DataBase Class
 */
public class AudioDb {

    private static final String TAG = "AudioDB";

    private static final LazyHolder<AudioDb> instanceHolder = new LazyHolder<AudioDb>() {
        @Override
        protected AudioDb createValue() {
            return new AudioDb();
        }
    };

    AudioDaoSession daoSession;

    /**
     * Query and write entry point for every method, built once from daoSession in the constructor.
     */
    private AudioInfo.AudioInfoDaoFactory audioQuery;

    private AudioDb() {
        // This is always the shared Session-scoped session, so entities loaded here are the
        // identity-cached objects that other callers of getSession also receive.
        daoSession = AudioDbHelper.getInstance().getSession();
        audioQuery = new AudioInfo.AudioInfoDaoFactory(daoSession);
    }

    /**
     * 获得AudioDB类对象
     *
     * @return AudioDB
     */
    public static AudioDb getInstance() {
        return instanceHolder.getValue();
    }

    private static String joinPath(String p1, String p2) {
        return p1 + PathUtils.SEPARATOR + p2;
    }

    /**
     * Only errors whose message contains "no such column" trigger recovery, by handing the
     * session's database and AudioDao to DatabaseSchema.recreateTables. Any other error is ignored
     * here, and logging is left to the caller.
     */
    private void handleDbError(Throwable e){
        if (StringUtils.containsSafe(e.getMessage(), "no such column")) {
            AppLogger.error(TAG, "noSuchColumnDeleteCreateTables");
            /**
             * 尝试删表重建
             */
            DatabaseSchema.recreateTables(audioQuery.getDatabase(), AudioDao.class);
        }
    }


    // 无读权限时返回空列表；needHidden为false时去掉文件不存在的音频
    private List<AudioInfo> filterPermittedAudios(List<AudioInfo> audios, boolean needHidden) {
        // The returned list is always new, but the AudioInfo objects are the caller's, and
        // missing-file entries kept under needHidden are changed in place. Example: three rows,
        // one whose file is gone: needHidden false returns two, needHidden true returns all three
        // with the gone one's ignored-match flag cleared.
        List<AudioInfo> resultList = new ArrayList<>();
        // Checked before the empty test, so without permission even a populated list yields an
        // empty result.
        boolean hasPermission = PermissionHelper.hasPermission("android.permission.READ_EXTERNAL_STORAGE");
        if (!hasPermission) {
            AppLogger.info(TAG, "no read permission, return empty audios!");
            return resultList;
        }

        if (ArrayUtils.isEmpty(audios)) {
            return resultList;
        }
        for (AudioInfo audio : audios) {
            boolean isFileExist = FileUtils.isFileExist(audio.getData());
            if (needHidden || isFileExist) {
                // Only reached for missing files when needHidden is true; entries whose file
                // exists keep their flag untouched.
                if (!isFileExist) {
                    audio.setIgnoredMatchFlag(false);
                }
                resultList.add(audio);
            }
        }
        return resultList;
    }

    private List<AudioInfo> filterVisibleAudios(List<AudioInfo> audios) {
        return filterPermittedAudios(audios, false);
    }

    /**
     * Builds the folder paths excluded by getAudiosOutsideBlackPaths: each mounted root joined
     * with Sounds and with Sounds/CallRecord. Two roots give four entries, and no roots give an
     * empty list, so then nothing is excluded.
     */
    private List<String> getBlackPaths() {
        List<String> blackPaths = new ArrayList<>();
        List<String> blackSubPaths = ArrayUtils.asArrayList(new String[]{"Sounds", "Sounds/CallRecord"});
        List<String> mulBlackPaths = MusicStorageUtils.getMountedSdPaths();
        if (ArrayUtils.isEmpty(mulBlackPaths)) {
            AppLogger.error(TAG, "getBlackPaths roots get empty!");
            return blackPaths;
        }

        for (String path : mulBlackPaths) {
            for (String folderPath : blackSubPaths) {
                blackPaths.add(joinPath(path, folderPath));
            }
        }
        return blackPaths;
    }

    /**
     * Lower duration bound used by getPlayableAudios. It is read on every call, so a changed
     * filter setting applies to the next query.
     */
    private int getMinDuration() {
        return FilterTimeUtils.getFilterTime();
    }

    /**
     * 获得FileUrl对应的记录
     *
     * @param fileUrl 文件路径
     * @return AudioInfo
     */
    public AudioInfo getAudioByFileUrl(String fileUrl) {

        // A null or empty path returns null without touching the database.
        if (TextUtils.isEmpty(fileUrl)) {
            return null;
        }

        AudioInfo audioInfo;
        try {
            SafeDao.SafeQueryBuilder<AudioInfo> builder = audioQuery.newQueryBuilder();

            // unique() yields null when no row matches and fails when several rows share this
            // path; that failure, like any other, is caught below and reported as null.
            audioInfo = builder.where(AudioDao.Properties.Data.eq(fileUrl)).unique();

        } catch (Throwable e1) {
            AppLogger.warn(TAG, "getAudioByFileUrl: result not unique!");
            handleDbError(e1);
            return null;
        }
        return audioInfo;
    }

    /**
     * 从数据库中get所有Hide表信息
     *
     * @param columnIndex 为1时查询删除隐藏的音频，否则查询隐藏的音频
     * @return List
     */
    public List<AudioInfo> getHideAudios(int columnIndex) {

        // columnIndex 1 selects rows with DelHide set, and any other value, e.g. 0 or 2, selects
        // rows with Hide set. Missing files are kept because filtering runs with needHidden true.
        WhereCondition condition = AudioDao.Properties.Hide.eq(true);
        if(columnIndex == 1) {
            condition = AudioDao.Properties.DelHide.eq(true);
        }
        List<AudioInfo> audios = new ArrayList<>();
        try {
            audios = audioQuery.newQueryBuilder().where(condition).list();
            audios = filterPermittedAudios(audios, true);
        } catch (Throwable e) {
            AppLogger.warn(TAG, "getHideAudios exception");
            handleDbError(e);
            return new ArrayList<>();
        }
        audios = ArrayUtils.nullToEmpty(audios);
        return audios;

    }

    /**
     * getAudiosByIds 根据资源信息生成ArrayList(可能不去过滤)
     *
     * @param audioIds 音频id
     * @param needHidden 是否需要包含隐藏的音频
     * @return List
     */
    public List<AudioInfo> getAudiosByIds(List<?> audioIds, boolean needHidden) {

        List<AudioInfo> audios = new ArrayList<>();
        try {
            // Ids are queried in chunks of 999, which keeps each IN clause within SQLite's
            // long-standing default of 999 bound variables, and the results are appended in chunk
            // order. One failing chunk discards everything gathered so far, and an empty list is
            // returned.
            for (List<?> idList : ArrayUtils.partition(audioIds, 999)) {
                List<AudioInfo> result = audioQuery.newQueryBuilder().where(AudioDao.Properties.AudioId.in(idList)).list();
                result = filterPermittedAudios(result, needHidden);
                result = ArrayUtils.nullToEmpty(result);
                audios.addAll(result);
            }
        } catch (Throwable e) {
            AppLogger.warn(TAG, "getAudiosByIds exception");
            handleDbError(e);
            return new ArrayList<>();
        }
        return audios;
    }

    /**
     * 获取未被删除的所有音频
     *
     * @param needHidden 是否需要包含隐藏的音频
     * @return List
     */
    public List<AudioInfo> getAudiosWithoutDelete(boolean needHidden) {
        List<AudioInfo> audios = new ArrayList<>();
        try {
            // Only DelHide is tested, so rows with Hide set are still returned; rows come back
            // oldest DateAdded first.
            WhereCondition deleteHide = AudioDao.Properties.DelHide.eq(false);
            audios = audioQuery.newQueryBuilder().where(deleteHide)
                    .orderAsc(AudioDao.Properties.DateAdded).list();
            audios = filterPermittedAudios(audios, needHidden);
            audios = ArrayUtils.nullToEmpty(audios);
        } catch (Throwable e) {
            AppLogger.warn(TAG, "getAudiosWithoutDelete exception");
            handleDbError(e);
            return new ArrayList<>();
        }
        return audios;
    }

    /**
     * 从数据库中删除表信息
     */
    public void deleteAudiosInTx(List<AudioInfo> audios) {

        try {
            // Errors are swallowed after logging, so a failed delete looks the same as a
            // successful one to the caller.
            audioQuery.deleteInTx(audios);
        } catch (Throwable e) {
            AppLogger.warn(TAG, "deleteInTx exception");
            handleDbError(e);
        }
    }

    /**
     * 获取全部音频（包含隐藏音频）
     *
     * @return List<AudioInfo>
     */
    public List<AudioInfo> getAllAudios() {
        List<AudioInfo> audios = new ArrayList<>();
        try {
            // loadAll has no condition, so rows with Hide or DelHide set are included. Only the
            // permission gate applies, and missing files are kept.
            audios = audioQuery.loadAll();
            audios = filterPermittedAudios(audios, true);
            audios = ArrayUtils.nullToEmpty(audios);
        } catch (Throwable e) {
            AppLogger.warn(TAG, "getAllAudios exception");
            handleDbError(e);
            return new ArrayList<>();
        }
        return audios;
    }

    /**
     * 获得所有符合条件的音乐，不包含过滤歌曲
     *
     * @return 音频列表
     */
    public List<AudioInfo> getPlayableAudios(boolean needCutVideo) {

        List<AudioInfo> audios = new ArrayList<>();
        try {
            // The conditions are ANDed: not hidden, not delete-hidden, and a duration that is
            // either at least the filter time or exactly 0. With a filter time of 30, rows with
            // durations 10, 0 and 45 give 0 and 45.
            SafeDao.SafeQueryBuilder<AudioInfo> builder = audioQuery.newQueryBuilder();
            // 时长达到过滤时长 或者 时长为0 的音频
            audios = builder.where(AudioDao.Properties.Hide.eq(false), AudioDao.Properties.DelHide.eq(false),
                    builder.or(AudioDao.Properties.Duration.ge(getMinDuration()), AudioDao.Properties.Duration.eq(0)))
                    .orderAsc(AudioDao.Properties.DateAdded).list();
            // needCutVideo is passed as the needHidden argument: true keeps rows whose file is
            // missing, and false drops them.
            audios = filterPermittedAudios(audios, needCutVideo);
            audios = ArrayUtils.nullToEmpty(audios);
        } catch (Throwable e) {
            AppLogger.infoWithThrowable(TAG, "AudioDB", e);
            handleDbError(e);
            return new ArrayList<>();
        }
        return audios;
    }

    /**
     * 删除FileUrl对应的记录
     *
     * @param fileUrl 文件路径
     */
    public void deleteAudioByFileUrl(String fileUrl) {

        try {
            // Every row with this exact path is removed in one transaction, so duplicate rows are
            // cleared together.
            audioQuery.deleteInTx(audioQuery.newQueryBuilder()
                    .where(AudioDao.Properties.Data.eq(fileUrl))
                    .list());
        } catch (Throwable e) {
            AppLogger.warn(TAG, "deleteAudioByFileUrl exception");
            handleDbError(e);
        }
    }

    /**
     * 往数据库中插入或更新表信息
     *
     * @param audioInfos 待更新	列表
     */
    public void insertOrReplaceAudios(List<AudioInfo> audioInfos) {

        try {
            // Rows are written in one transaction through the factory. Any error is logged and
            // passed to handleDbError, never rethrown.
            audioQuery.insertOrReplaceInTx(audioInfos);
        } catch (Throwable e) {
            AppLogger.warn(TAG, "insertOrReplaceInTx exception");
            handleDbError(e);
        }
    }

    /**
     * getVisibleAudios 获取可见的音频资源(已经过滤了被标记delete字段对应的值),
     * 列表中数据过滤后的数据
     *
     * @return List
     */
    public List<AudioInfo> getVisibleAudios() {
        // Same as getAudiosWithoutDelete(false): it excludes delete-hidden rows and rows whose
        // file is missing, but still includes rows with Hide set.
        return getAudiosWithoutDelete(false);
    }

    /**
     * updateAudiosInTx 从数据库中更新表信息
     *
     * @param audios 音频
     */
    public void updateAudiosInTx(List<AudioInfo> audios) {

        try {
            // As with the other writes, callers get no signal of failure.
            audioQuery.updateInTx(audios);
        } catch (Throwable e) {
            AppLogger.warn(TAG, "updateInTx exception");
            handleDbError(e);
        }
    }

    /**
     * getAudiosByFolderPath 通過文件夹路径查找所有音频
     *
     * @param folderPath 音频文件夹路径
     * @return List
     */
    public List<AudioInfo> getAudiosByFolderPath(String folderPath) {

        List<AudioInfo> audios = new ArrayList<>();
        try {
            // This is an exact match on the stored folder path. A null folderPath builds an
            // equality test against null, which matches no rows in SQL, rather than an IS NULL
            // test. Missing files are kept because needHidden is true.
            WhereCondition defCondition = AudioDao.Properties.FolderPath.eq(folderPath);
            audios = audioQuery.newQueryBuilder().where(defCondition).list();
            audios = filterPermittedAudios(audios, true);
            audios = ArrayUtils.nullToEmpty(audios);
        } catch (Throwable e) {
            AppLogger.warn(TAG, "getAllAudiosByFolderPath exception");
            handleDbError(e);
            return new ArrayList<>();
        }
        return audios;
    }

    /**
     * getAllAudiosForSync 從数据库中获取Source为0的音频
     *
     * @return List
     */
    public List<AudioInfo> getAudiosForSync() {

        List<AudioInfo> audios = new ArrayList<>();
        try {
            // Source 0 rows are returned without the permission check and the file-existence check
            // that the other reads apply.
            WhereCondition sourceCondition = AudioDao.Properties.Source.eq(0);
            audios = audioQuery.newQueryBuilder().where(sourceCondition).list();
            audios = ArrayUtils.nullToEmpty(audios);
        } catch (Throwable e) {
            AppLogger.warn(TAG, "getAllAudiosForSync exception");
            handleDbError(e);
        }
        // After a failure this returns audios as it stands instead of a fresh list, which is the
        // initial empty list unless the query had already completed.
        return audios;

    }

    /**
     * 根据音频FileUrl批量删除记录
     *
     * @param fileUrls 文件路径列表
     */
    public void deleteAudiosByFileUrls(List<String> fileUrls) {
        try {
            // Each chunk of 999 paths is queried and deleted in its own transaction, so a failure
            // in a later chunk leaves earlier deletions in place and stops the rest.
            for( List<String> urls : ArrayUtils.partition(fileUrls, 999)) {
                audioQuery.deleteInTx(audioQuery.newQueryBuilder().where(AudioDao.Properties.Data.in(urls)).list());
            }
        } catch (Throwable e) {
            // Unlike the other writers, this catch only logs; handleDbError is not called here.
            AppLogger.warn(TAG, "deleteAudioByFileUrls exception");
        }
    }

    /**
     * 获取黑名单目录外且删除隐藏字段为false的音频
     */
    public List<AudioInfo> getAudiosOutsideBlackPaths() {
        // Starts from playable audios with missing files dropped, so hidden, delete-hidden and
        // too-short rows are already gone.
        List<AudioInfo> all = getPlayableAudios(false);
        List<AudioInfo> audios = new ArrayList<>();
        List<String> blackPaths = getBlackPaths();
        for (AudioInfo element : all) {
            // Matched against the folder path, not the file path.
            String folderPath = element.getFolderPath();
            // With a root of /storage/emulated/0 and a slash separator, a song in
            // /storage/emulated/0/Sounds is skipped and one in /storage/emulated/0/Music is kept.
            if (!ArrayUtils.containsString(blackPaths, folderPath)) {
                audios.add(element);
            }
        }
        return audios;
    }

    /**
     * 删掉文件丢失的
     * @param audioIds 音频
     * @return  List
     */
    public List<AudioInfo> getAudiosByIdsFiltered(List<?> audioIds) {
        // Same as getAudiosByIds with needHidden false: read permission is required, and rows
        // whose file is gone are dropped.
        return getAudiosByIds(audioIds, false);
    }

    /**
     * Finds rows that need repair: any one of the seven listed columns being NULL is enough, since
     * whereOr combines them. Rows with missing files are dropped through filterVisibleAudios, and
     * without read permission the result is empty.
     */
    public List<AudioInfo> getMissedColumnAudios() {

        List<AudioInfo> audios = new ArrayList<>();
        try {
            WhereCondition folderPath = AudioDao.Properties.FolderPath.isNull();
            WhereCondition titlePy = AudioDao.Properties.TitlePy.isNull();
            // 查询这些字段缺失的音频
            SafeDao.SafeQueryBuilder<AudioInfo> builder = audioQuery.newQueryBuilder();
            audios = builder.whereOr(folderPath, titlePy,
                    AudioDao.Properties.ArtistPy.isNull(),
                    AudioDao.Properties.AlbumPy.isNull(),
                    AudioDao.Properties.FolderName.isNull(),
                    AudioDao.Properties.FolderNamePy.isNull(),
                    AudioDao.Properties.Quality.isNull()).list();
            audios = filterVisibleAudios(audios);
            audios = ArrayUtils.nullToEmpty(audios);

        } catch (Throwable e) {
            AppLogger.warn(TAG, "getSpecificColumnsMissedAudios exception");
            handleDbError(e);
            return new ArrayList<>();
        }
        return audios;
    }

}
