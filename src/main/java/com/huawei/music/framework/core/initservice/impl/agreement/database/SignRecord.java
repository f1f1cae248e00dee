/*
 * Entity for one row of sign_record; SignRecordDao maps each field to a column in declaration
 * order. As a DBOperationObserver it also takes part in database upgrades. For databases older
 * than 20100001 it keeps only the newest row per userID, agrType and country, then runs the shared
 * schema upgrade. toString shows userId only in debug builds. SignRecordQuery wraps the session's
 * SignRecordDao in SafeDao for repository use.
 */
package com.huawei.music.framework.core.initservice.impl.agreement.database;

import android.database.Cursor;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.IoUtils;
import com.huawei.music.framework.base.database.DBOperationObserver;
import com.huawei.music.framework.base.database.DBUtils;
import com.huawei.music.framework.base.database.DatabaseHolder;
import com.huawei.music.framework.base.database.DatabaseSchema;
import com.huawei.music.framework.base.database.SafeDao;

import unnamed.AppContextHolder;

/**
 * entity class
 **/
public class SignRecord extends DBOperationObserver {

    private static final String TAG = "Music_Fwk_Init.SignRecord";

    /**
     * Null until inserted; SignRecordDao.updateKeyAfterInsert then sets it to the new rowid.
     */
    private Long id = null;
    /** 帐号 */
    private String userId;
    /** 签署类型 */
    private int agrType;
    /** 国家 */
    private String country;
    /** 语言 */
    private String language;
    /** 协议版本 */
    private long version;
    /** 签署时间 */
    private long signTime;
    /** 是否同意 */
    private boolean isAgree;
    /**
     * latestVersion and newestVersion are stored in columns 8 and 9. newestVersion has no setter,
     * so only the full constructor fills it.
     */
    private long latestVersion;
    private long newestVersion;
    /** 匹配的版本 */
    private long matchedVersion;
    /** 是否需要签署 */
    private boolean needSign;
    /** 结果是否上报 */
    private boolean uploadResult;
    /** 每一次更新会更新这个字段，会用于排序逻辑 */
    private long updateTime;
    /** 客户端版本 */
    private String appClientVersion;
    /** branchId */
    private String branchId;
    /**
     * Has no setter, so records built with the empty constructor keep 0 here, as they do for
     * matchedVersion.
     */
    private long growUpSignIndication;

    /**
     * Used by RecordMapper, which fills fields through setters.
     */
    public SignRecord() {
    }

    /**
     * Argument order matches column order, which SignRecordDao.readEntity relies on.
     */
    public SignRecord(Long id, String userId, int agrType, String country, String language, long version,
            long signTime, boolean isAgree, long latestVersion, long newestVersion, long matchedVersion,
            boolean needSign, boolean uploadResult, long updateTime, String appClientVersion, String branchId,
            long growUpSignIndication) {
        this.id = id;
        this.userId = userId;
        this.agrType = agrType;
        this.country = country;
        this.language = language;
        this.version = version;
        this.signTime = signTime;
        this.isAgree = isAgree;
        this.latestVersion = latestVersion;
        this.newestVersion = newestVersion;
        this.matchedVersion = matchedVersion;
        this.needSign = needSign;
        this.uploadResult = uploadResult;
        this.updateTime = updateTime;
        this.appClientVersion = appClientVersion;
        this.branchId = branchId;
        this.growUpSignIndication = growUpSignIndication;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setIsAgree(boolean isAgree) {
        this.isAgree = isAgree;
    }

    public void setAgrType(int agrType) {
        this.agrType = agrType;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public String getUserId() {
        return userId;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setNeedSign(boolean needSign) {
        this.needSign = needSign;
    }

    public void setSignTime(long signTime) {
        this.signTime = signTime;
    }

    public int getAgrType() {
        return agrType;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setUploadResult(boolean uploadResult) {
        this.uploadResult = uploadResult;
    }

    public void setLatestVersion(long latestVersion) {
        this.latestVersion = latestVersion;
    }

    public String getCountry() {
        return country;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getLanguage() {
        return language;
    }

    public void setAppClientVersion(String appClientVersion) {
        this.appClientVersion = appClientVersion;
    }

    public long getVersion() {
        return version;
    }

    public long getSignTime() {
        return signTime;
    }


    public boolean isAgree() {
        return isAgree;
    }

    public long getLatestVersion() {
        return latestVersion;
    }

    public long getNewestVersion() {
        return newestVersion;
    }

    public boolean isNeedSign() {
        return needSign;
    }

    public long getMatchedVersion() {
        return matchedVersion;
    }

    public boolean isUploadResult() {
        return uploadResult;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getBranchId() {
        return branchId;
    }

    public String getAppClientVersion() {
        return appClientVersion;
    }

    public long getGrowUpSignIndication() {
        return growUpSignIndication;
    }

    @Override
    protected void onOpen(DatabaseHolder databaseHolder) {
    }

    @Override
    protected void onUpgrade(DatabaseHolder databaseHolder, int oldVersion, int newVersion) {
        // Only databases stored with a version below 20100001 run this. For example, 20000000 runs
        // it, while SCHEMA_VERSION 221102307 skips it.
        if (oldVersion < 20100001) {
            AppLogger.info(TAG, "do sign_record upgrade");
            Cursor c = null;
            try {
                // The count is 0 when no table with that name exists, which skips the delete.
                c = DBUtils.query(databaseHolder.getDatabase(),
                        "SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?",
                        new String[] {"table", SignRecordDao.TABLENAME});

                if (c != null && c.moveToFirst()) {
                    AppLogger.info(TAG, "cursor not null");
                    if (c.getInt(0) != 0) {
                        AppLogger.info(TAG, "table exists and delete redundant");
                        // Keeps, for each userID, agrType and country, the rows whose updateTime
                        // equals the group maximum. For rows at 100 and 200, the 100 row is
                        // deleted. Ties keep every tied row. A row with NULL userID or country
                        // matches nothing in the subquery, so it is deleted.
                        DBUtils.execSql(databaseHolder.getDatabase(), "DELETE FROM " + SignRecordDao.TABLENAME
                                + " WHERE id NOT IN (SELECT id FROM " + SignRecordDao.TABLENAME + " a WHERE a.updateTime=" +
                                "(SELECT MAX(updateTime) FROM " + SignRecordDao.TABLENAME + " b WHERE b.userID=a.userID AND b.agrType=a.agrType AND b.country=a.country))");
                    }
                }
            } catch (Exception e) {
                AppLogger.errorWithThrowable(TAG, "filter data failed", e);
            } finally {
                // The cursor is closed whether or not the query or delete failed.
                IoUtils.closeQuietly(c);
            }
            AppLogger.info(TAG, "do normal migrate");
            // Runs after the cleanup so the table is deduplicated before DatabaseSchema.upgrade
            // handles it.
            DatabaseSchema.upgrade(databaseHolder.getDatabase(), SignRecordDao.class);
        }
    }

    @Override
    public String toString() {
        // Leaves userId out unless the app is a debug build, because saveRecord logs this string.
        return (AppContextHolder.isDebug() ? "SignRecord{ userId=" + userId + ", agrType=" : "SignRecord{agrType=") +
                agrType + ", country='" + country + '\'' + ", language='" + language + '\''
                + ", version=" + version + ", signTime=" + signTime + ", isAgree=" + isAgree + ", latestVersion="
                + latestVersion + ", newestVersion=" + newestVersion + ", matchedVersion=" + matchedVersion
                + ", needSign=" + needSign + ", uploadResult=" + uploadResult + ", updateTime=" + updateTime
                + ", branchId=" + branchId + ", appClientVersion=" + appClientVersion + '}';
    }

    /**
     * 快捷dao
     **/
    public static class SignRecordQuery extends SafeDao<SignRecord, Long, SignRecordDao> {

        /**
         * Built from a session, and every call through it goes to that session's SignRecordDao.
         */
        public SignRecordQuery(SignDaoSession daoSession) {
            super(daoSession.getSignRecordDao());
        }
    }
}
