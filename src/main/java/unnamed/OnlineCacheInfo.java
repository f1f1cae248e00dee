/*
 * Plain holder that Gson fills from JSON by the names in the @SerializedName annotations. No
 * setters exist, so values come only from deserialization, and each getter hands back its field as
 * read. Fields marked @Expose are also read when Gson is built to exclude fields without that
 * annotation, and every field here carries it.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.huawei.music.common.core.utils.INoProguard;

import java.util.List;

/**
 * One cached online song as the earlier cache store kept it, read from JSON for the migration into online_song_shiting_cache
 */
public class OnlineCacheInfo implements INoProguard {
    @SerializedName("playListId")
    @Expose
    private String playListId;

    @SerializedName("onlineId")
    @Expose
    private String onlineId;

    @SerializedName("url")
    @Expose
    private String url;

    @SerializedName("filePath")
    @Expose
    private String filePath;

    /**
     * Held as a String; Gson also reads a JSON number into a String field as its text.
     */
    @SerializedName("lastModified")
    @Expose
    private String lastModified;

    @SerializedName("fileType")
    @Expose
    private String fileType;

    @SerializedName("visitControl")
    @Expose
    private String visitControl;

    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("encryptType")
    @Expose
    private String encryptType;

    /**
     * Primitive: a missing or null value in the JSON leaves 0.
     */
    @SerializedName("listenCount")
    @Expose
    private int listenCount;

    @SerializedName("encryptIv")
    @Expose
    private String encryptIv;

    @SerializedName("copyrightType")
    @Expose
    private String copyrightType;

    @SerializedName("secretKey")
    @Expose
    private String secretKey;

    @SerializedName("localPath")
    @Expose
    private String localPath;

    @SerializedName("cacheFileName")
    @Expose
    private String cacheFileName;

    /**
     * Like listenCount, stays 0 when absent.
     */
    @SerializedName("quality")
    @Expose
    private int quality;

    /**
     * Gson creates the list object here when the key is present; otherwise the field stays null.
     */
    @SerializedName("bitrates")
    @Expose
    private List<Integer> bitrates;

    @SerializedName("backupUrls")
    @Expose
    private List<String> backupUrls;

    @SerializedName("md5")
    @Expose
    private String md5;

    @SerializedName("checksum")
    @Expose
    private String checksum;

    /**
     * Gson can build instances through this no-arg constructor. Fields left out of the JSON keep
     * Java defaults: null for strings and lists, 0 for the ints.
     */
    public OnlineCacheInfo() {
    }

    public String getPlayListId() {
        return playListId;
    }

    public String getOnlineId() {
        return onlineId;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getLastModified() {
        return lastModified;
    }

    public String getFileType() {
        return fileType;
    }

    public String getVisitControl() {
        return visitControl;
    }

    public String getType() {
        return type;
    }

    public String getEncryptType() {
        return encryptType;
    }

    public int getListenCount() {
        return listenCount;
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

    public String getLocalPath() {
        return localPath;
    }

    public String getCacheFileName() {
        return cacheFileName;
    }

    public int getQuality() {
        return quality;
    }

    /**
     * Returns the field itself, not a copy, so a caller's changes show in this object; null when
     * the JSON had no bitrates.
     */
    public List<Integer> getBitrates() {
        return bitrates;
    }

    /**
     * Same reference as the field; null when backupUrls was absent.
     */
    public List<String> getBackupUrls() {
        return backupUrls;
    }

    public String getMd5() {
        return md5;
    }

    /**
     * Null when the JSON lacked checksum, as for every String getter here.
     */
    public String getChecksum() {
        return checksum;
    }
}
