/*
 * Holds one row of the online_pre_download_cache table: a Long key, twelve string columns and four
 * int columns, read and written by PreDownLoadPairDao through plain getters and setters. The full
 * constructor takes its arguments in the DAO's column order, which is how readEntity builds an
 * entity from a cursor. The nested query class gives callers SafeDao access through a
 * PlaybackDaoSession. Its DBOperationObserver hooks, onOpen and onUpgrade, are left empty.
 */
package com.huawei.music.playback.db;

import com.huawei.music.framework.base.database.DBOperationObserver;
import com.huawei.music.framework.base.database.DatabaseHolder;
import com.huawei.music.framework.base.database.SafeDao;

/**
 * Entity for table "online_pre_download_cache".
 */
public class PreDownLoadPair extends DBOperationObserver {

    /**
     * Null until insert: the DAO binds nothing for a null id, so the AUTOINCREMENT column supplies
     * the key, and updateKeyAfterInsert writes the row id back here.
     */
    private Long id;
    private String playListId;
    private String onlineId;
    private String url;
    private String filePath;
    private String lastModified;
    /**
     * listenCount, totalLen, curCacheLen and quality are primitives mapped to NOT NULL columns.
     * They are always written and read as numbers, and default to 0 when never set.
     */
    private int listenCount;
    private int totalLen;
    private int curCacheLen;
    private String fileType;
    private String visitControl;
    private int quality;
    private String type;
    private String encryptType;
    private String encryptIv;
    private String copyrightType;
    private String secretKey;


    /**
     * Leaves the key null and every int at 0, for callers that fill the row through setters.
     */
    public PreDownLoadPair() {
    }

    /**
     * The argument order is the column order 0 to 16 in PreDownLoadPairDao.Properties, and
     * readEntity passes cursor columns in this order. Adding or moving a field means changing the
     * DAO and this constructor together.
     */
    public PreDownLoadPair(Long id, String playListId, String onlineId, String url, String filePath, String lastModified, int listenCount,
                           int totalLen, int curCacheLen, String fileType, String visitControl, int quality, String type,
                           String encryptType, String encryptIv, String copyrightType, String secretKey) {
        this.id = id;
        this.playListId = playListId;
        this.onlineId = onlineId;
        this.url = url;
        this.filePath = filePath;
        this.lastModified = lastModified;
        this.listenCount = listenCount;
        this.totalLen = totalLen;
        this.curCacheLen = curCacheLen;
        this.fileType = fileType;
        this.visitControl = visitControl;
        this.quality = quality;
        this.type = type;
        this.encryptType = encryptType;
        this.encryptIv = encryptIv;
        this.copyrightType = copyrightType;
        this.secretKey = secretKey;
    }

    public Long getId() {
        return id;
    }

    /**
     * Left empty, so an upgrade runs no step specific to this entity.
     */
    @Override
    protected void onUpgrade(DatabaseHolder holder, int i, int i2) {

    }

    /**
     * PreDownLoadPairDao.updateKeyAfterInsert calls this with the new row id after an insert.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public void setPlayListId(String playListId) {
        this.playListId = playListId;
    }

    public String getPlayListId() {
        return playListId;
    }

    public void setTotalLen(int totalLen) {
        this.totalLen = totalLen;
    }

    public void setOnlineId(String onlineId) {
        this.onlineId = onlineId;
    }

    public String getOnlineId() {
        return onlineId;
    }

    public void setCurCacheLen(int curCacheLen) {
        this.curCacheLen = curCacheLen;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    public String getLastModified() {
        return lastModified;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public int getListenCount() {
        return listenCount;
    }

    public void setVisitControl(String visitControl) {
        this.visitControl = visitControl;
    }

    public int getTotalLen() {
        return totalLen;
    }

    public void setEncryptType(String encryptType) {
        this.encryptType = encryptType;
    }

    public int getCurCacheLen() {
        return curCacheLen;
    }

    public void setEncryptIv(String encryptIv) {
        this.encryptIv = encryptIv;
    }

    public String getFileType() {
        return fileType;
    }

    public void setCopyrightType(String copyrightType) {
        this.copyrightType = copyrightType;
    }

    public String getVisitControl() {
        return visitControl;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public int getQuality() {
        return quality;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getEncryptType() {
        return encryptType;
    }

    public String getEncryptIv() {
        return encryptIv;
    }

    public String getCopyrightType() {
        return copyrightType;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getType() {
        return type;
    }

    public void setListenCount(int listenCount) {
        this.listenCount = listenCount;
    }

    /**
     * Left empty, so opening the database runs nothing specific to this entity.
     */
    @Override
    protected void onOpen(DatabaseHolder holder) {

    }

    /**
     * Wraps the session's PreDownLoadPairDao in a SafeDao keyed by Long; the session passed in
     * must be a PlaybackDaoSession, whose constructor builds that DAO.
     */
    public static class PreDownLoadPairQuery extends SafeDao<PreDownLoadPair, Long, PreDownLoadPairDao> {

        /**
         * constructor
         *
         * @param daoSession session
         */
        public PreDownLoadPairQuery(PlaybackDaoSession daoSession) {
            super(daoSession.getPreDownLoadPairDao());
        }
    }
}
