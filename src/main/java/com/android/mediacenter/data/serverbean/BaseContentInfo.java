/*
 * Holds the common content-list fields: a picture, subtitle, quality, total count, times and an
 * online/offline status string. Gson fills them, and the object travels as a Parcelable. The
 * picture field starts as a fresh PictureInfo, and getPicture recreates one if the field has
 * become null, so callers of that getter never get null. status defaults to STATUS_ONLINE, and
 * getStatus turns it into a boolean. The Parcel constructor and writeToParcel share one order,
 * with the nested PictureInfo first.
 */
package com.android.mediacenter.data.serverbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import unnamed.AppContextHolder;

/**
 * 内容列表 基础内容数据
 **/
public class BaseContentInfo implements Parcelable {
    /**
     * Status text compared by getStatus; only this exact value counts as online.
     */
    public static final String STATUS_ONLINE = "1";

    public static final String STATUS_OFFLINE = "0";

    @SerializedName("picture")
    @Expose
    private PictureInfo picture = new PictureInfo();

    @SerializedName("subTitle")
    @Expose
    private String subTitle;

    @SerializedName("quality")
    @Expose
    private String quality;

    @SerializedName("totalCount")
    @Expose
    private String totalCount;

    @SerializedName("times")
    @Expose
    private String times;

    // 上下架状态
    @SerializedName("status")
    @Expose
    private String status = STATUS_ONLINE;

    public BaseContentInfo(){}

    /**
     * The picture is read first because writeToParcel writes it first. readParcelable can yield
     * null when null was written, and getPicture later replaces that null with an empty
     * PictureInfo.
     */
    protected BaseContentInfo(Parcel in) {
        picture = in.readParcelable(PictureInfo.class.getClassLoader());
        subTitle = in.readString();
        quality = in.readString();
        totalCount = in.readString();
        times = in.readString();
        status = in.readString();
    }

    public static final Creator<BaseContentInfo> CREATOR = new Creator<BaseContentInfo>() {
        @Override
        public BaseContentInfo createFromParcel(Parcel in) {
            return new BaseContentInfo(in);
        }

        @Override
        public BaseContentInfo[] newArray(int size) {
            return new BaseContentInfo[size];
        }
    };

    /**
     * Creates and stores an empty PictureInfo on first access after the field became null, so
     * later calls return that same object.
     */
    public PictureInfo getPicture() {
        if (picture == null) {
            picture = new PictureInfo();
        }
        return picture;
    }

    public void setPicture(PictureInfo picture) {
        this.picture = picture;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    /**
     * True only when status is exactly "1". Null, "0" or any other text, for example "2", gives
     * false, so a status that arrives as null reads as offline.
     */
    public boolean getStatus() {
        return STATUS_ONLINE.equals(status);
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the picture first, then the five strings in the order the Parcel constructor
        // reads them; a null picture set through setPicture is written as null.
        dest.writeParcelable(picture, flags);
        dest.writeString(subTitle);
        dest.writeString(quality);
        dest.writeString(totalCount);
        dest.writeString(times);
        dest.writeString(status);
    }

    @Override
    public String toString() {
        StringBuilder sb;
        // The debug branch adds the subtitle after the picture; the non-debug branch omits it.
        // Both then share the tail that appends quality, totalCount and times.
        if (AppContextHolder.isDebugMode()) {
            sb = new StringBuilder();
            sb.append("BaseContentInfo{")
                    .append("picture=")
                    .append(picture)
                    .append(", subTitle='")
                    .append(subTitle)
                    .append('\'');
        } else {
            sb = new StringBuilder();
            sb.append("BaseContentInfo{").append("picture=").append(picture);
        }
        // status is never printed. Debug output looks like BaseContentInfo{picture=...,
        // subTitle='a', quality='b', totalCount='3', times='4'}.
        return sb.append(", quality='")
                .append(quality)
                .append('\'')
                .append(", totalCount='")
                .append(totalCount)
                .append('\'')
                .append(", times='")
                .append(times)
                .append('\'')
                .append('}')
                .toString();
    }
}
