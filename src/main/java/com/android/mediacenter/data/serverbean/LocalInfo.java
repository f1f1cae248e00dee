/*
 * Records a file saved on the device: its path, a quality string and an EncryptType. An instance
 * is built either from JSON by Gson or by the three-argument constructor, then copied through a
 * Parcel. The two strings are written first and the EncryptType last as a nested Parcelable.
 */
package com.android.mediacenter.data.serverbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.mediacenter.core.download.EncryptType;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 下载到本地的一个文件：路径、音质、加密方式
 */
public class LocalInfo implements Parcelable {
    public static final Creator<LocalInfo> CREATOR = new Creator<LocalInfo>() {
        @Override
        public LocalInfo createFromParcel(Parcel in) {
            return new LocalInfo(in);
        }

        @Override
        public LocalInfo[] newArray(int size) {
            return new LocalInfo[size];
        }
    };

    @SerializedName("filePath")
    @Expose
    private String filePath;

    @SerializedName("quality")
    @Expose
    private String quality;

    @SerializedName("encryptType")
    @Expose
    private EncryptType encryptType;

    public LocalInfo() {
    }

    protected LocalInfo(Parcel in) {
        filePath = in.readString();
        quality = in.readString();
        // readParcelable needs a class loader that can find EncryptType. Passing EncryptType's own
        // loader lets it rebuild the object written below, and a null written by writeParcelable
        // comes back as null.
        encryptType = in.readParcelable(EncryptType.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filePath);
        dest.writeString(quality);
        // writeParcelable records the object's class name before its contents, so the read side
        // needs only a loader, not a Creator.
        dest.writeParcelable(encryptType, flags);
    }

    /**
     * Sets all three fields directly with no checks, so any of them may be null.
     */
    public LocalInfo(String filePath, String quality, EncryptType encryptType) {
        this.filePath = filePath;
        this.quality = quality;
        this.encryptType = encryptType;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public EncryptType getEncryptType() {
        return encryptType;
    }

    public void setEncryptType(EncryptType encryptType) {
        this.encryptType = encryptType;
    }
}
