/*
 * Saves agreement sign and decline records to the sign_record table and imports older records into
 * it. saveLocalSign emits the agreement list on the io scheduler; RecordMapper turns it into one
 * SignRecord per agreement, RecordSaver stamps each with the current UTC time and inserts or
 * replaces it, and ErrorLogger only logs failures. The session and the query helper are created
 * lazily under one lock. The first creation of either runs initAppVersion, which fills in the
 * client version when no stored record has one yet. batchInsertForMigrate imports a list only into
 * an empty table.
 */
package com.huawei.music.framework.core.initservice.impl.agreement.database;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.LanguageUtils;
import com.huawei.music.common.core.utils.TimeUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import unnamed.Agreement;
import unnamed.AppInfo;
import unnamed.ExecutorScheduler;
import unnamed.FrameworkDBHelper;
import unnamed.KernelInitUtils;

/**
 * 协议应答数据仓库
 **/
public class AgreeRepository {

    private static final String TAG = "Music_Fwk_Init.AgreeRepo";

    /**
     * Guards the lazy creation of daoSession and signRecordQuery, so two threads cannot both build
     * them or both run initAppVersion.
     */
    private final Object lock = new Object();

    private final AppInfo appInfo;

    /**
     * Both start null and are filled on first use; each comes from the FrameworkDBHelper main
     * session.
     */
    private SignDaoSession daoSession;
    private SignRecord.SignRecordQuery signRecordQuery;

    public AgreeRepository(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    /**
     * The field is assigned before initAppVersion runs. Nested calls on the same thread re-enter
     * the lock and get the already-assigned session instead of recursing.
     */
    private SignDaoSession getDaoSession() {
        synchronized (lock) {
            if (daoSession == null) {
                daoSession = FrameworkDBHelper.getInstance().getMainSession();
                initAppVersion();
            }
            return daoSession;
        }
    }

    /**
     * 同意以及国家的log信息
     */
    private static Object buildLogMessage(boolean isAgree, String country) {
        return "isAgree = " + isAgree + " country = " + country;
    }


    /**
     * Returns the rows whose AgrType column matches one of the given values, newest updateTime
     * first; an empty result means nothing matched.
     */
    private List<SignRecord> querySignRecords(Object[] appClientVersions) {
        return getSignRecordQuery().newQueryBuilder()
                .where(SignRecordDao.Properties.AgrType.in(appClientVersions))
                .orderDesc(SignRecordDao.Properties.UpdateTime)
                .list();
    }

    /**
     * Overwrites any updateTime the record carried with the current UTC time before writing.
     * Because of the unique index on userID, agrType and country, saving the same triple twice
     * replaces the earlier row, and the new rowid is logged.
     */
    private void saveRecord(SignRecord record) {
        long updateTime = TimeUtils.getUtcTimeMillis();
        record.setUpdateTime(updateTime);
        AppLogger.info(TAG, "insert or replace record, updateTime=" + updateTime);
        AppLogger.logLazy(TAG, () -> buildInsertMessage(record));
        AppLogger.info(TAG, "insert or replace record, rowid =" + getDaoSession().insertOrReplace(record));
    }

    /**
     * signRecordQuery is assigned before initAppVersion because initAppVersion calls this method
     * again; the reentrant lock plus the non-null field make that inner call return at once.
     */
    private SignRecord.SignRecordQuery getSignRecordQuery() {
        synchronized (lock) {
            if (signRecordQuery == null) {
                signRecordQuery = new SignRecord.SignRecordQuery(FrameworkDBHelper.getInstance().getMainSession());
                initAppVersion();
            }
            return signRecordQuery;
        }
    }

    private static Object buildInsertMessage(SignRecord record) {
        return "insert or replace sign record:" + record.toString();
    }

    /**
     * updateInTx writes the whole list in one transaction.
     */
    private void batchUpdate(List<SignRecord> records) {
        AppLogger.info(TAG, "batchUpdate size:" + records.size());
        getSignRecordQuery().updateInTx(records);
    }

    private static Object buildInitMessage(List records) {
        return "init appVersion, records:" + records;
    }

    /**
     * 所有签署记录都没有appClientVersion时，初始化为当前客户端版本
     **/
    private void initAppVersion() {
        // Returns early when the table is empty or any row already has a client version, so
        // existing values are never overwritten.
        if (!needInitAppVersion()) {
            AppLogger.debug(TAG, "do not need init appVersion, return");
            return;
        }
        String appVersion = appInfo.getClientVersion();
        AppLogger.warn(TAG, "init appVersion");
        int versionCode = appInfo.getVersionCode();
        int previousVersionCode = appInfo.getPreVersionCode();
        // The current and previous version codes are the match values; every matched row gets the
        // current client version string.
        List<SignRecord> records = querySignRecords(new Integer[] {versionCode, previousVersionCode});
        for (SignRecord record : records) {
            record.setAppClientVersion(appVersion);
        }
        AppLogger.logLazy(TAG, () -> buildInitMessage(records));
        batchUpdate(records);
        AppLogger.info(TAG, "init appVersion finished");
    }

    /**
     * Worked cases: 5 rows with all versions null gives true; 0 rows gives false; 5 rows with one
     * version set gives 4 != 5, so false.
     */
    private boolean needInitAppVersion() {
        long appVersionEmpty = getSignRecordQuery().newQueryBuilder()
                .where(SignRecordDao.Properties.AppClientVersion.isNull())
                .count();
        long allSize = getSignRecordQuery().newQueryBuilder().count();
        AppLogger.info(TAG, "needInitAppClientVersion allsize:" + allSize + ", appVersion empty:" + appVersionEmpty);
        return allSize != 0 && appVersionEmpty == allSize;
    }

    /**
     * 把原有存储数据导入，已有记录时不导入
     */
    public void batchInsertForMigrate(List<SignRecord> records) {
        // A single existing row skips the whole list, so migration happens at most once, into an
        // empty table.
        if (getSignRecordQuery().newQueryBuilder().count() != 0) {
            AppLogger.warn(TAG, "batchInsertForMigrate: record is not empty, ignore migrate!");
            return;
        }
        AppLogger.info(TAG, "batchInsertForMigrate: size = " + ArrayUtils.size(records));
        getSignRecordQuery().insertInTx(records);
    }

    /**
     * 本地保存签署记录
     * @param agreements 协议
     * @param isAgree 同意/拒绝
     * @param country 国家
     */
    public void saveLocalSign(final List<Agreement> agreements, final boolean isAgree, final String country,
            AppInfo appInfo) {
        // Returns at once; the mapping and saving run on the io scheduler. The mapper uses the
        // appInfo argument, not the field.
        AppLogger.logLazy(TAG, () -> buildLogMessage(isAgree, country));
        // just emits the list as one item; flatMap expands it into one record per agreement. An
        // empty list saves nothing.
        Observable.just((Object) agreements)
                .flatMap(new RecordMapper(KernelInitUtils.encodeCountry(country), isAgree, appInfo))
                .subscribeOn(ExecutorScheduler.io())
                .subscribe(new RecordSaver(), new ErrorLogger("saveLocalSign"));
    }

    /**
     * 直接把签署记录写入到数据库中
     **/
    private class RecordSaver implements Consumer {
        /**
         * Runs on the io thread and delegates to the outer saveRecord, so the timestamp and
         * insert-or-replace rules apply there.
         */
        public void saveRecord(SignRecord record) throws Exception {
            AgreeRepository.this.saveRecord(record);
        }

        @Override
        public void accept(Object record) throws Exception {
            saveRecord((SignRecord) record);
        }
    }

    /**
     * 把Agreement映射到应答记录上
     **/
    private static class RecordMapper implements Function {
        /**
         * Holds the country already encoded by KernelInitUtils.encodeCountry, and it is written to
         * records as is.
         */
        private final String country;
        private final boolean isAgree;
        private final String branchId;
        private AppInfo appInfo;

        /**
         * The branch id is looked up once from the encoded country and shared by every record this
         * mapper builds.
         */
        private RecordMapper(String country, boolean isAgree, AppInfo appInfo) {
            this.country = country;
            this.isAgree = isAgree;
            branchId = appInfo.getBranchId(country);
            this.appInfo = appInfo;
        }

        /**
         * All records share one timestamp as both signTime and updateTime. For example, 3
         * agreements give 3 records with the same now, userId "" and agrType taken from each
         * agreement code.
         */
        public ObservableSource<SignRecord> toRecords(List<Agreement> list) {
            List<SignRecord> records = new ArrayList<>();
            long now = TimeUtils.getUtcTimeMillis();
            for (Agreement agreement : list) {
                SignRecord record = new SignRecord();
                record.setUserId("");
                record.setCountry(country);
                record.setLanguage(LanguageUtils.getLocaleTag());
                record.setAgrType(agreement.getCode());
                record.setIsAgree(isAgree);
                record.setBranchId(branchId);
                record.setSignTime(now);
                record.setUpdateTime(now);
                record.setAppClientVersion(appInfo.getClientVersion());
                records.add(record);
            }
            // Each record is emitted separately, so RecordSaver saves them one at a time, not in a
            // transaction.
            return Observable.fromIterable(records);
        }

        @Override
        public Object apply(Object agreements) throws Exception {
            // Unchecked cast; the only source shown emits a List of Agreement.
            return toRecords((List<Agreement>) agreements);
        }
    }

    /**
     * 对于写入过程中的异常，只记录不处理
     **/
    private static class ErrorLogger implements Consumer {
        /**
         * Caller label put in front of the logged message, such as "saveLocalSign".
         */
        private final String tag;

        ErrorLogger(String tag) {
            this.tag = tag;
        }

        public void logError(Throwable throwable) throws Exception {
            // Logs only. The error ends the stream, so any records not yet saved are dropped.
            AppLogger.warnWithThrowable(TAG, tag + " catch exception:", throwable);
        }

        @Override
        public void accept(Object throwable) throws Exception {
            logError((Throwable) throwable);
        }
    }
}
