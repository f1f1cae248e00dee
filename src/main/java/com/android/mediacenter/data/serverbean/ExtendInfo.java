/*
 * Holds two string flags from server JSON and moves them across component boundaries as a Parcel.
 * Gson fills the fields by the JSON keys in @SerializedName. The Parcel path writes and reads them
 * by position, so the two string writes and the two reads must stay in the same order.
 */
package com.android.mediacenter.data.serverbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 内容的扩展信息
 */
public class ExtendInfo implements Parcelable {
    public static final Creator<ExtendInfo> CREATOR = new Creator<ExtendInfo>() {
        @Override
        public ExtendInfo createFromParcel(Parcel in) {
            return new ExtendInfo(in);
        }

        @Override
        public ExtendInfo[] newArray(int size) {
            return new ExtendInfo[size];
        }
    };

    @SerializedName("digitalSubStatus")
    @Expose
    private String digitalSubStatus;

    @SerializedName("ringtoneCutGuide")
    @Expose
    private String ringtoneCutGuide;

    public ExtendInfo() {
    }

    /**
     * Reads in write order: digitalSubStatus, then ringtoneCutGuide. A new field must be appended
     * to both this constructor and writeToParcel at the same position.
     */
    protected ExtendInfo(Parcel in) {
        digitalSubStatus = in.readString();
        ringtoneCutGuide = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero tells Android the flattened form holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(digitalSubStatus);
        dest.writeString(ringtoneCutGuide);
    }

    public String getDigitalSubStatus() {
        return digitalSubStatus;
    }

    public void setDigitalSubStatus(String digitalSubStatus) {
        this.digitalSubStatus = digitalSubStatus;
    }

    public String getRingtoneCutGuide() {
        return ringtoneCutGuide;
    }

    public void setRingtoneCutGuide(String ringtoneCutGuide) {
        this.ringtoneCutGuide = ringtoneCutGuide;
    }
}
