package com.android.mediacenter.data.serverbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 分轨文件：fileType "10" 为人声，"11" 为伴奏
 */
public class KFileInfo implements Parcelable {
    public static final Creator<KFileInfo> CREATOR = new Creator<KFileInfo>() {
        @Override
        public KFileInfo createFromParcel(Parcel in) {
            return new KFileInfo(in);
        }

        @Override
        public KFileInfo[] newArray(int size) {
            return new KFileInfo[size];
        }
    };

    @SerializedName("fileType")
    @Expose
    private String fileType;

    @SerializedName("fileURL")
    @Expose
    private String fileURL;

    @SerializedName("fileCode")
    @Expose
    private String fileCode;

    @SerializedName("fileSize")
    @Expose
    private String fileSize;

    /**
     * iv and secretKey are held and parcelled as strings like the other fields; this class applies
     * no encoding or check to them.
     */
    @SerializedName("iv")
    @Expose
    private String iv;

    @SerializedName("secretKey")
    @Expose
    private String secretKey;

    @SerializedName("copyrightType")
    @Expose
    private String copyrightType;

    @SerializedName("mediaFileType")
    @Expose
    private String mediaFileType;

    public KFileInfo() {
    }

    /**
     * Eight reads in the same order as the eight writes in writeToParcel. Inserting or dropping a
     * field on one side only shifts every later value; if iv were dropped here alone, secretKey's
     * value would land in iv.
     */
    protected KFileInfo(Parcel in) {
        fileType = in.readString();
        fileURL = in.readString();
        fileCode = in.readString();
        fileSize = in.readString();
        iv = in.readString();
        secretKey = in.readString();
        copyrightType = in.readString();
        mediaFileType = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null fields are written as null markers and come back as null, so absent JSON keys
        // survive the round trip.
        dest.writeString(fileType);
        dest.writeString(fileURL);
        dest.writeString(fileCode);
        dest.writeString(fileSize);
        dest.writeString(iv);
        dest.writeString(secretKey);
        dest.writeString(copyrightType);
        dest.writeString(mediaFileType);
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getFileURL() {
        return fileURL;
    }

    public void setFileURL(String fileURL) {
        this.fileURL = fileURL;
    }

    public String getFileCode() {
        return fileCode;
    }

    public void setFileCode(String fileCode) {
        this.fileCode = fileCode;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getIv() {
        return iv;
    }

    public void setIv(String iv) {
        this.iv = iv;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getCopyrightType() {
        return copyrightType;
    }

    public void setCopyrightType(String copyrightType) {
        this.copyrightType = copyrightType;
    }

    public String getMediaFileType() {
        return mediaFileType;
    }

    public void setMediaFileType(String mediaFileType) {
        this.mediaFileType = mediaFileType;
    }
}
