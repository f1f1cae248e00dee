/*
 * Describes one audio quality of a track: quality code, streaming and download flags, DRM flag,
 * duration, file size and preview address, all kept as strings. It is filled either by Gson
 * through the annotated fields or by fromJson from an org.json object, and the song and program
 * ex-info beans parcel lists of it with writeTypedList and CREATOR.
 */
package com.android.mediacenter.data.serverbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import org.json.JSONObject;

/**
 * 一种音质的文件信息：音质、是否可播放/下载、DRM、时长（秒）、大小
 */
public class QualityInfo implements Parcelable {
    public static final Creator<QualityInfo> CREATOR = new Creator<QualityInfo>() {
        @Override
        public QualityInfo createFromParcel(Parcel in) {
            return new QualityInfo(in);
        }

        @Override
        public QualityInfo[] newArray(int size) {
            return new QualityInfo[size];
        }
    };

    /**
     * The key that the ex-info lookups compare with equals, so case and spacing must match
     * exactly.
     */
    @SerializedName("quality")
    @Expose
    private String quality;

    @SerializedName("streaming")
    @Expose
    private String streaming;

    @SerializedName("download")
    @Expose
    private String download;

    @SerializedName("drm")
    @Expose
    private String drm;

    /**
     * Kept as text; both Gson and optString turn a JSON number such as 180 into "180".
     */
    @SerializedName("duration")
    @Expose
    private String duration;

    @SerializedName("fileSize")
    @Expose
    private String fileSize;

    @SerializedName("previewURL")
    @Expose
    private String previewURL;

    public QualityInfo() {
    }

    /**
     * Reads the seven strings in the same order writeToParcel writes them; the typed lists in the
     * ex-info beans rely on this order too.
     */
    protected QualityInfo(Parcel in) {
        quality = in.readString();
        streaming = in.readString();
        download = in.readString();
        drm = in.readString();
        duration = in.readString();
        fileSize = in.readString();
        previewURL = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout; a field added to only one side shifts every value read
        // after it.
        dest.writeString(quality);
        dest.writeString(streaming);
        dest.writeString(download);
        dest.writeString(drm);
        dest.writeString(duration);
        dest.writeString(fileSize);
        dest.writeString(previewURL);
    }

    /**
     * Builds an instance from a raw JSON object; absent keys give "".
     */
    public static QualityInfo fromJson(JSONObject jsonObject) {
        QualityInfo info = new QualityInfo();
        // A null object gives an instance whose fields are all null, not the empty strings
        // produced for absent keys.
        if (jsonObject == null) {
            return info;
        }
        // optString also turns non-string values into text, so a fileSize of 1024 becomes "1024".
        info.setQuality(jsonObject.optString("quality"));
        info.setStreaming(jsonObject.optString("streaming"));
        info.setDownload(jsonObject.optString("download"));
        info.setDrm(jsonObject.optString("drm"));
        info.setDuration(jsonObject.optString("duration"));
        info.setFileSize(jsonObject.optString("fileSize"));
        info.setPreviewURL(jsonObject.optString("previewURL"));
        return info;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getStreaming() {
        return streaming;
    }

    public void setStreaming(String streaming) {
        this.streaming = streaming;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public String getDrm() {
        return drm;
    }

    public void setDrm(String drm) {
        this.drm = drm;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getPreviewURL() {
        return previewURL;
    }

    public void setPreviewURL(String previewURL) {
        this.previewURL = previewURL;
    }
}
