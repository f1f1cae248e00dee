/*
 * Holds one row of the online song cache table as an entity with a boxed Long key and string, int
 * and list values, all reached through plain getters and setters. It extends DBOperationObserver,
 * and leaves that type's onOpen and onUpgrade hooks empty. The nested query class binds a SafeDao
 * to the session's OnlineSongCachePairDao, so callers reach this table through a
 * PlaybackDaoSession.
 */
package com.huawei.music.playback.db;

import com.huawei.music.framework.base.database.DBOperationObserver;
import com.huawei.music.framework.base.database.DatabaseHolder;
import com.huawei.music.framework.base.database.SafeDao;

import java.util.List;

public class OnlineSongCachePair extends DBOperationObserver {
    /**
     * Boxed so that an entity can exist without a key; OnlineSongCacheConverter.fromInfo leaves it
     * null.
     */
    private Long id;
    private String playListId;
    private String onlineId;
    private String url;
    private String filePath;
    private String lastModified;
    private String fileType;
    private String visitControl;
    private String type;
    /**
     * quality and listenCount are primitives, so an entity built with the no-arg constructor holds
     * 0 for them rather than null.
     */
    private int quality;
    /**
     * Kept by reference: setBitrates and the full constructor store the caller's list itself, so
     * later changes to that list show through this entity. backupUrls works the same way.
     */
    private List<Integer> bitrates;
    private String checksum;
    private List<String> backupUrls;
    private String md5;
    private String encryptType;
    private int listenCount;
    private String encryptIv;
    private String copyrightType;
    private String secretKey;
    private String localPath;
    /**
     * This field is shared with setAudition, so whichever of setCacheFileName or setAudition runs
     * last decides the stored value.
     */
    private String cacheFileName;

    /**
     * Leaves every field at its default, for callers that fill the row through setters, as
     * OnlineSongCacheConverter.fromInfo does.
     */
    public OnlineSongCachePair() {
    }

    /**
     * The parameter order matches neither the field order nor the setter order. quality comes
     * after cacheFileName, and bitrates, backupUrls, md5 and checksum close the list, so
     * positional callers must follow this exact sequence.
     */
    public OnlineSongCachePair(Long id, String playListId, String onlineId, String url, String filePath, String lastModified,
                                                                String fileType, String visitControl, String type, String encryptType, int listenCount,
                                                                String encryptIv, String copyrightType, String secretKey, String localPath, String cacheFileName, int quality,
                                                                List<Integer> bitrates, List<String> backupUrls, String md5, String checksum) {
        this.id = id;
        this.playListId = playListId;
        this.onlineId = onlineId;
        this.url = url;
        this.filePath = filePath;
        this.lastModified = lastModified;
        this.fileType = fileType;
        this.visitControl = visitControl;
        this.type = type;
        this.encryptType = encryptType;
        this.listenCount = listenCount;
        this.encryptIv = encryptIv;
        this.copyrightType = copyrightType;
        this.secretKey = secretKey;
        this.localPath = localPath;
        this.cacheFileName = cacheFileName;
        this.quality = quality;
        this.bitrates = bitrates;
        this.backupUrls = backupUrls;
        this.md5 = md5;
        this.checksum = checksum;
    }

    public Long getId() {
        return id;
    }

    /**
     * Left empty, so this entity adds no steps of its own when the holder reports an upgrade.
     */
    @Override
    protected void onUpgrade(DatabaseHolder holder, int i, int i2) {

    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setOnlineId(String onlineId) {
        this.onlineId = onlineId;
    }

    public void setBitrates(List<Integer> bitrates) {
        this.bitrates = bitrates;
    }

    public String getOnlineId() {
        return onlineId;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setBackupUrls(List<String> backupUrls) {
        this.backupUrls = backupUrls;
    }

    public String getUrl() {
        return url;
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

    public String getFileType() {
        return fileType;
    }

    public void setVisitControl(String visitControl) {
        this.visitControl = visitControl;
    }

    public String getVisitControl() {
        return visitControl;
    }

    public void setEncryptType(String encryptType) {
        this.encryptType = encryptType;
    }

    public String getEncryptType() {
        return encryptType;
    }

    public void setEncryptIv(String encryptIv) {
        this.encryptIv = encryptIv;
    }

    public int getListenCount() {
        return listenCount;
    }

    public void setListenCount(int listenCount) {
        this.listenCount = listenCount;
    }

    public void setCopyrightType(String copyrightType) {
        this.copyrightType = copyrightType;
    }

    public String getEncryptIv() {
        return encryptIv;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getCopyrightType() {
        return copyrightType;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setPlayListId(String playListId) {
        this.playListId = playListId;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPlayListId() {
        return playListId;
    }

    public void setCacheFileName(String cacheFileName) {
        this.cacheFileName = cacheFileName;
    }

    public String getType() {
        return type;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public String getCacheFileName() {
        return cacheFileName;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getQuality() {
        return quality;
    }

    public List<Integer> getBitrates() {
        return bitrates;
    }

    public String getChecksum() {
        return checksum;
    }

    public List<String> getBackupUrls() {
        return backupUrls;
    }

    public String getMd5() {
        return md5;
    }

    /**
     * The audition flag, "true" or "false", is kept in the partialCache column, the cacheFileName
     * position of the row.
     */
    public void setAudition(String audition) {
        // This overwrites any value set through setCacheFileName, and getCacheFileName then
        // returns the audition flag.
        this.cacheFileName = audition;
    }

    /**
     * Left empty, so opening the database runs nothing specific to this entity.
     */
    @Override
    protected void onOpen(DatabaseHolder holder) {

    }

    /**
     * Binds SafeDao to this entity's DAO with Long keys. The session passed in must already hold
     * that DAO, and PlaybackDaoSession builds it in its constructor.
     */
    public static class OnlineSongCachePairQuery extends SafeDao<OnlineSongCachePair, Long, OnlineSongCachePairDao> {

        /**
         * constructor
         *
         * @param daoSession session
         */
        public OnlineSongCachePairQuery(PlaybackDaoSession daoSession) {
            super(daoSession.getOnlineSongCachePairDao());
        }
    }
}
