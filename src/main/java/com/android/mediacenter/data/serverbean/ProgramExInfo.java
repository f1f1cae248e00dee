/*
 * Holds the extra data of a radio program item, filled by Gson from JSON through fromJson and
 * passed between components as a Parcelable. The parcel carries eight scalar fields followed by
 * the list of per-quality file entries, each written by QualityInfo's own writeToParcel. The
 * bought and free flags are kept as strings, and only isBought interprets one of them.
 */
package com.android.mediacenter.data.serverbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.huawei.music.common.core.utils.GsonUtils;

import java.util.List;

/**
 * 电台节目类内容的扩展信息：是否已购、是否免费、文件信息
 */
public class ProgramExInfo implements Parcelable {
    public static final Creator<ProgramExInfo> CREATOR = new Creator<ProgramExInfo>() {
        @Override
        public ProgramExInfo createFromParcel(Parcel in) {
            return new ProgramExInfo(in);
        }

        @Override
        public ProgramExInfo[] newArray(int size) {
            return new ProgramExInfo[size];
        }
    };

    /**
     * Shared empty instance; a setter called on it changes what every holder sees.
     */
    public static final ProgramExInfo DEFAULT = new ProgramExInfo();

    @SerializedName("programID")
    @Expose
    private String programID;

    @SerializedName("outerCode")
    @Expose
    private String outerCode;

    @SerializedName("outerCodeType")
    @Expose
    private String outerCodeType;

    @SerializedName("bought")
    @Expose
    private String bought;

    @SerializedName("free")
    @Expose
    private String free;

    /**
     * Held as an int here, unlike the duration string in QualityInfo, so it is parceled with
     * writeInt and readInt.
     */
    @SerializedName("duration")
    @Expose
    private int duration;

    @SerializedName("logoType")
    @Expose
    private String logoType;

    @SerializedName("promotionEndTime")
    @Expose
    private String promotionEndTime;

    /**
     * One entry per audio quality; stays null when the JSON has no such key.
     */
    @SerializedName("fileInfos")
    @Expose
    private List<QualityInfo> fileInfos;

    public ProgramExInfo() {
    }

    /**
     * Must mirror writeToParcel field by field: duration is the one int among the strings and
     * fileInfos comes last, so reading either with the wrong call or in the wrong place would
     * misalign every value after it.
     */
    protected ProgramExInfo(Parcel in) {
        programID = in.readString();
        outerCode = in.readString();
        outerCodeType = in.readString();
        bought = in.readString();
        free = in.readString();
        duration = in.readInt();
        logoType = in.readString();
        promotionEndTime = in.readString();
        // Gives null when a null list was written, since writeTypedList marks a null list, so a
        // missing list stays missing rather than turning empty.
        fileInfos = in.createTypedArrayList(QualityInfo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(programID);
        dest.writeString(outerCode);
        dest.writeString(outerCodeType);
        dest.writeString(bought);
        dest.writeString(free);
        dest.writeInt(duration);
        dest.writeString(logoType);
        dest.writeString(promotionEndTime);
        // Each element goes through QualityInfo.writeToParcel, so that class's field order is also
        // part of this parcel's layout.
        dest.writeTypedList(fileInfos);
    }

    /**
     * Parses the JSON text; null or unparsable text gives null.
     */
    public static ProgramExInfo fromJson(String json) {
        return GsonUtils.fromJson(json, ProgramExInfo.class);
    }

    /**
     * True only for the exact string "1": null, "0", "true" or " 1" all give false.
     */
    public boolean isBought() {
        return "1".equals(bought);
    }

    public String getProgramID() {
        return programID;
    }

    public void setProgramID(String programID) {
        this.programID = programID;
    }

    public String getOuterCode() {
        return outerCode;
    }

    public void setOuterCode(String outerCode) {
        this.outerCode = outerCode;
    }

    public String getOuterCodeType() {
        return outerCodeType;
    }

    public void setOuterCodeType(String outerCodeType) {
        this.outerCodeType = outerCodeType;
    }

    public String getBought() {
        return bought;
    }

    public void setBought(String bought) {
        this.bought = bought;
    }

    public String getFree() {
        return free;
    }

    public void setFree(String free) {
        this.free = free;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getLogoType() {
        return logoType;
    }

    public void setLogoType(String logoType) {
        this.logoType = logoType;
    }

    public String getPromotionEndTime() {
        return promotionEndTime;
    }

    public void setPromotionEndTime(String promotionEndTime) {
        this.promotionEndTime = promotionEndTime;
    }

    public List<QualityInfo> getFileInfos() {
        return fileInfos;
    }

    public void setFileInfos(List<QualityInfo> fileInfos) {
        this.fileInfos = fileInfos;
    }
}
