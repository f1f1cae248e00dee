/*
 * Holds one downloaded song or program record and turns it into JSON extra-info strings built from
 * SongExInfo, ProgramExInfo and QualityInfo. An item is filled either from a database cursor row
 * through the package-private constructor or from a JSON record through parse, which fixes the
 * item as encrypted with a set state; there are no setters, so after construction its fields are
 * only read. The tier sizes and quality flags feed getStreamType and getSongExInfo, while bizType,
 * portal, onlineId and quality together define equality and the hash.
 */
package com.huawei.music.download.db;

import android.database.Cursor;
import android.text.TextUtils;

import com.android.mediacenter.data.serverbean.ProgramExInfo;
import com.android.mediacenter.data.serverbean.QualityInfo;
import com.android.mediacenter.data.serverbean.SongExInfo;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.FileUtils;
import com.huawei.music.common.core.utils.GsonUtils;
import com.huawei.music.common.core.utils.NumberUtils;
import com.huawei.music.common.core.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadItem {
    private String onlineId;

    private String songName;

    private String singer;

    private String album;

    private String artistId;

    private String albumId;

    private String portal;

    private String catalogId;

    private int state;

    private long prevLength;

    private long fileSize;

    private int progress;

    private long speed;

    private long duration;

    private String onlineUrl;

    private String extension;

    private String downloadPath;

    private boolean isSdCard;

    /**
     * Defaults to empty; only the cursor constructor overwrites it, and toString prints it under
     * the label mFullPath.
     */
    private String relativePath = "";

    private boolean isNew = false;

    private long totalLength;

    private long position = 0;

    private boolean isChecked;

    /**
     * Starts at -1, but both constructors overwrite it; a JSON record without error_code gets 0
     * from optInt.
     */
    private int errorCode = -1;

    private boolean isAuth = true;

    private int bizType;

    private String quality;

    /**
     * canPlayFree and canDownload keep their default of 1 in both constructors and are read only
     * by toString.
     */
    private int canPlayFree = 1;

    private int canDownload = 1;

    private boolean isPay;

    private String picUrl;

    private long completeTime;

    private int programOrder;

    private boolean enabled = true;

    private boolean encrypted;

    private String bitrate;

    private int hifiType;

    private boolean hasHq;

    private boolean hasSq;

    private long hqSize;

    private long sqSize;

    private long stqSize;

    private String samplingRate;

    /**
     * Raw downloadNewInfo string taken from a JSON record; the cursor constructor leaves it null.
     */
    private String downloadNewInfo;

    private DownloadItem() {

    }

    /**
     * download item.
     */
    DownloadItem(Cursor cursor) {
        // Columns are looked up by name, and only album and complete_time are checked for -1, so
        // the cursor must contain every other column read here.
        onlineId = cursor.getString(cursor.getColumnIndex("online_id"));
        songName = cursor.getString(cursor.getColumnIndex("download_songname"));
        singer = cursor.getString(cursor.getColumnIndex("download_singer"));
        int index = cursor.getColumnIndex("album");
        album = index != -1 ? cursor.getString(index) : "";
        state = cursor.getInt(cursor.getColumnIndex("state"));
        // Byte lengths and duration are read as text and parsed, falling back to 0 when the value
        // is not a number.
        prevLength = NumberUtils
                .parseLong(cursor.getString(cursor.getColumnIndex("prev_size")),
                        0L);
        fileSize = NumberUtils
                .parseLong(cursor.getString(cursor.getColumnIndex("_size")), 0L);
        progress = cursor.getInt(cursor.getColumnIndex("progress"));
        speed = cursor.getInt(cursor.getColumnIndex("speed"));
        duration = NumberUtils
                .parseLong(cursor.getString(cursor.getColumnIndex("duration")), 0L);
        onlineUrl = cursor.getString(cursor.getColumnIndex("online_url"));
        downloadPath = cursor.getString(cursor.getColumnIndex("download_path"));
        relativePath = cursor.getString(cursor.getColumnIndex("relative_path"));
        errorCode = cursor.getInt(cursor.getColumnIndex("error_code"));
        // Integer flag columns count as true only for exactly 1; is_pay and is_encrypted below are
        // instead compared with the string "1".
        isAuth = (cursor.getInt(cursor.getColumnIndex("is_auth")) == 1);
        bizType = cursor.getInt(cursor.getColumnIndex("biz_type"));
        // quality and portal become decimal strings of integer columns, so 4 becomes "4", the
        // value getSongExInfo compares against.
        quality = String.valueOf(cursor.getInt(cursor.getColumnIndex("quality")));
        picUrl = cursor.getString(cursor.getColumnIndex("big_pic"));
        portal = String.valueOf(cursor.getInt(cursor.getColumnIndex("portal")));

        hasHq = (cursor.getInt(cursor.getColumnIndex("Hashq")) == 1);
        hasSq = (cursor.getInt(cursor.getColumnIndex("hassq")) == 1);

        // Tier sizes may carry a K or M suffix, so they go through parseSize rather than
        // parseLong.
        stqSize = parseSize(cursor.getString(cursor.getColumnIndex("stqsize")));
        hqSize = parseSize(cursor.getString(cursor.getColumnIndex("hqsize")));
        sqSize = parseSize(cursor.getString(cursor.getColumnIndex("sqsize")));

        // Parsing download_msg also stores hifiType as a side effect.
        hiRes = parseHires(cursor.getString(cursor.getColumnIndex("download_msg")));
        isPay = "1".equals(cursor.getString(cursor.getColumnIndex("is_pay")));

        programOrder = cursor.getInt(cursor.getColumnIndex("program_order"));

        encrypted = "1".equals(cursor.getString(cursor.getColumnIndex("is_encrypted")));

        samplingRate = cursor.getString(cursor.getColumnIndex("samplingrate"));
        bitrate = cursor.getString(cursor.getColumnIndex("bitrate"));
        extension = cursor.getString(cursor.getColumnIndex("file_external"));

        albumId = cursor.getString(cursor.getColumnIndex("album_id"));

        // complete_time holds seconds and is converted to milliseconds, so 1000 becomes 1000000;
        // when the column is absent, the current time is used instead.
        int completeTimeIndex = cursor.getColumnIndex("complete_time");
        completeTime =
                completeTimeIndex != -1 ? TimeUnit.SECONDS.toMillis(cursor.getInt(completeTimeIndex) ) :
                        System.currentTimeMillis();

        // Cursor rows have no separate total, so the total length equals the file size.
        totalLength = fileSize;
    }

    /**
     * Builds an item from a JSON record; the id loses its suffix to become the path, the extension
     * is always qy2 and encrypted is always true for this source.
     */
    private DownloadItem(String id, JSONObject objectL) {
        downloadPath = FileUtils.getFilePathWithoutSuffix(id);
        extension = "qy2";

        // The opt getters do not throw: missing strings become empty, missing numbers become 0 and
        // missing booleans become false.
        onlineId = objectL.optString("online_id");
        duration = objectL.optLong("duration");
        fileSize = objectL.optLong("_size");
        songName = objectL.optString("download_songname");
        singer = objectL.optString("download_singer");
        artistId = objectL.optString("artist_id");
        albumId = objectL.optString("album_id");
        album = objectL.optString("album");
        picUrl = objectL.optString("big_pic");
        portal = objectL.optString("portal");
        isSdCard = objectL.optBoolean("is_sdcard");
        position = objectL.optLong("position");
        errorCode = objectL.optInt("error_code");
        bizType = objectL.optInt("biz_type");
        quality = objectL.optString("quality");
        catalogId = objectL.optString("catalog_id");

        // Flags arrive as strings here and count as true only for "1".
        hasHq = isOne(objectL.optString("Hashq"));
        hasSq = isOne(objectL.optString("hassq"));
        sqSize = parseSize(objectL.optString("sqsize"));

        isPay = isOne(objectL.optString("is_pay"));

        hqSize = parseSize(objectL.optString("hqsize"));
        stqSize = parseSize(objectL.optString("stqsize"));

        downloadNewInfo = objectL.optString("downloadNewInfo");

        encrypted = true;
        // Progress is all or nothing: 100 when the saved position equals the file size, otherwise
        // 0, so a record with neither field has both at 0 and gets 100.
        progress = position == fileSize ? 100 : 0;
        totalLength = fileSize;
        state = 9995;
    }

    /**
     * Returns null when data is not valid JSON, so callers must check the result.
     */
    public static DownloadItem parse(String path, String data) {
        try {
            return new DownloadItem(path, new JSONObject(data));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * True only when sign equals "1".
     */
    private boolean isOne(String sign) {
        return StringUtils.equalsSafe(sign, "1");
    }

    /**
     * Returns true when the JSON's hifiType is 1 or 2 and stores that value in hifiType; an empty
     * value, or JSON without an integer hifiType, returns false and leaves hifiType unchanged.
     */
    private boolean parseHires(String value) {
        if (StringUtils.isEmptyChars(value))
            return false;
        try {
            JSONObject object = new JSONObject(value);
            hifiType = object.getInt("hifiType");
            return hifiType == 1 || hifiType == 2;
        } catch (JSONException e) {
            AppLogger.info("", "parseHires: exp");
            return false;
        }
    }

    // Sizes are stored as a number with an optional "M" or "K" unit suffix
    private long parseSize(String originalSize) {
        if (StringUtils.isEmptyChars(originalSize))
            return 0;
        // The last character is read as the unit and removed before parsing only when it is "M"
        // or "K", e.g. "12K" gives 12 * 1024 = 12288, and "3.5M" gives 3670016.
        String unit = StringUtils.substringFrom(originalSize, originalSize.length() - 1);
        // Units are binary: K multiplies by 1024 and M by 1024 * 1024 = 1048576.
        int k = 1024;
        int multiple = 1;
        switch (unit) {
            case "M":
                multiple = k * k;
                break;
            case "K":
                multiple = k;
                break;
            default:
                multiple = 1;
                break;
        }
        // With no recognised suffix the whole string is parsed, so "500" gives 500 and text that
        // is not a number gives 0; the cast to long drops any fraction.
        String value = multiple == 1 ? originalSize
                : StringUtils.substringRange(originalSize, 0, originalSize.length() - 1);
        return (long) (NumberUtils.parseDouble(value, 0) * multiple);
    }

    /**
     * True only for cursor rows whose download_msg JSON has a hifiType of 1 or 2.
     */
    private boolean hiRes;

    public boolean isPay() {
        return isPay;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public String getBitrate() {
        return bitrate;
    }

    public String getSamplingRate() {
        return samplingRate;
    }

    public long getHqSize() {
        return hqSize;
    }

    public long getSqSize() {
        return sqSize;
    }

    public boolean isHasHq() {
        return hasHq;
    }

    public boolean isHasSq() {
        return hasSq;
    }

    public int getHifiType() {
        return hifiType;
    }

    public int getProgramOrder() {
        return programOrder;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Picks the highest available tier: SQ gives "3", otherwise HQ gives "2", otherwise "1"; an
     * item with both flags reports "3".
     */
    private String getStreamType() {
        if (isHasSq()) {
            return "3";
        }

        if (isHasHq()) {
            return "2";
        }

        return "1";
    }

    public String getQuality() {
        return quality;
    }

    public long getStqSize() {
        return this.stqSize;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getAlbum() {
        return album;
    }

    public String getOnlineId() {
        return onlineId;
    }

    public String getSongName() {
        return songName;
    }

    public String getSinger() {
        return singer;
    }

    public String getArtistId() {
        return artistId;
    }

    public String getOnlineUrl() {
        return onlineUrl;
    }

    public String getExtension() {
        return extension;
    }

    public int getProgress() {
        return progress;
    }

    public long getCompleteTime() {
        return completeTime;
    }

    public String getAlbumId() {
        return albumId;
    }

    public int getBizType() {
        return bizType;
    }

    public String getPortal() {
        return portal;
    }

    public long getFileSize() {
        return fileSize;
    }

    /**
     * Hi-res form: a fixed quality "4" and code type "8", the online id as the code, and the
     * sampling rate and bitrate; it includes no album, artist or file list.
     */
    public String getHiResSongExInfo() {
        SongExInfo info = new SongExInfo();
        info.setQuality("4");
        info.setHifiType(getHifiType());
        info.saveHiFiInfo(getSamplingRate(), getBitrate());
        info.setOuterSongCodetype("8");
        info.setOuterSongCode(getOnlineId());
        return GsonUtils.toJson(info);
    }

    public String getSongExInfo() {
        // Quality "4" switches to the hi-res form, and every other value builds the full
        // description below.
        if ("4".equals(getQuality())) {
            return getHiResSongExInfo();
        }
        SongExInfo info = new SongExInfo();
        info.setAlbumName(getAlbum());
        info.setAlbumCode(getAlbumId());
        info.setOuterSongCode(getOnlineId());
        info.setOuterSongCodetype(getPortal());
        info.setArtistNames(getSinger());
        info.setQuality(getStreamType());
        info.setHifiType(getHifiType());
        // The DRM marker is "12" only when the item is both paid and encrypted, otherwise "00",
        // and every tier entry shares it.
        String drm;
        if (isPay() && isEncrypted()) {
            drm = "12";
        } else {
            drm = "00";
        }
        // Adds one entry per tier with a positive size, in standard, HQ, SQ order; for example,
        // stqSize 0, hqSize 5000 and sqSize 20000 on a free item give two entries: quality "2"
        // with download "2" and quality "3" with download "3".
        List<QualityInfo> fileInfos = new ArrayList<>();
        if (getStqSize() > 0L) {
            QualityInfo fileInfo = new QualityInfo();
            fileInfo.setQuality("1");
            fileInfo.setDownload(isPay() ? "3" : "2");
            fileInfo.setFileSize(String.valueOf(getStqSize()));
            fileInfo.setStreaming("2");
            fileInfo.setDrm(drm);
            fileInfos.add(fileInfo);
        }
        if (getHqSize() > 0L) {
            QualityInfo fileInfo = new QualityInfo();
            fileInfo.setQuality("2");
            fileInfo.setDownload(isPay() ? "3" : "2");
            fileInfo.setFileSize(String.valueOf(getHqSize()));
            fileInfo.setStreaming("2");
            fileInfo.setDrm(drm);
            fileInfos.add(fileInfo);
        }
        if (getSqSize() > 0L) {
            QualityInfo fileInfo = new QualityInfo();
            fileInfo.setQuality("3");
            // Unlike the other tiers, SQ always gets download "3", whether or not the item is
            // paid.
            fileInfo.setDownload("3");
            fileInfo.setFileSize(String.valueOf(getSqSize()));
            fileInfo.setStreaming("2");
            fileInfo.setDrm(drm);
            fileInfos.add(fileInfo);
        }
        info.setFileInfos(fileInfos);
        return GsonUtils.toJson(info);
    }

    /**
     * Program form: free is "0" for paid items and "1" otherwise, bought is always "0", the
     * program order becomes the id, and a single file entry carries the duration and file size.
     */
    public String getProgramExInfo() {
        ProgramExInfo info = new ProgramExInfo();
        info.setFree(isPay() ? "0" : "1");
        info.setBought("0");
        info.setOuterCode(getOnlineId());
        info.setOuterCodeType("7");
        info.setProgramID(String.valueOf(getProgramOrder()));
        QualityInfo fileInfo = new QualityInfo();
        fileInfo.setDuration(String.valueOf(getDuration()));
        fileInfo.setFileSize(String.valueOf(getFileSize()));
        List<QualityInfo> fileInfos = new ArrayList<>();
        fileInfos.add(fileInfo);
        info.setFileInfos(fileInfos);
        return GsonUtils.toJson(info);
    }

    @Override
    public boolean equals(Object o) {
        boolean isItem = o instanceof DownloadItem;
        boolean result = false;
        if (isItem) {
            if (this == o) {
                return true;
            }
            DownloadItem other = (DownloadItem) o;
            if (getBizType() == other.getBizType() && getPortal().equals(other.getPortal())
                    && TextUtils.equals(onlineId, other.getOnlineId())
                    && TextUtils.equals(quality, other.getQuality())) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, keeping the two consistent for
        // hash-based collections.
        return Objects.hash(bizType, portal, onlineId, quality);
    }

    @Override
    public String toString() {
        return "DownloadItem [mId=" + onlineId + ", mPath=" + downloadPath + ", mExt=" + extension + ", mState=" + state
                + ", mTotalLength=" + totalLength + ", mPrevLength=" + prevLength + ", mProgress=" + progress
                + ", mSpeed=" + speed + ", mDuration=" + duration + ", mCatalogId=" + catalogId + ", mFullPath="
                + relativePath + ", isNew=" + isNew + ", isSdCard=" + isSdCard + ", mPosition=" + position
                + ", isChecked=" + isChecked + ", mPicUrl=" + picUrl + ", mErrorCode=" + errorCode + ", isAuth="
                + isAuth + ", bizType=" + bizType + ", quality=" + quality + ", isCanPlayFree:" + canPlayFree
                + ", isCanDownload:" + canDownload + ", isPay:" + isPay + ", completeTime:" + completeTime + "]";
    }
}
