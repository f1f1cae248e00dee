/*
 * Stores the audition clip bounds and length as strings taken from JSON and passed between
 * components as a Parcel. The three values are independent fields. Nothing here checks that the
 * end follows the start or that the length matches their difference, and this code fixes no units.
 */
package com.android.mediacenter.data.serverbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 试听片段：开始、结束、时长
 */
public class FragmentInfo implements Parcelable {
    public static final Creator<FragmentInfo> CREATOR = new Creator<FragmentInfo>() {
        @Override
        public FragmentInfo createFromParcel(Parcel in) {
            return new FragmentInfo(in);
        }

        @Override
        public FragmentInfo[] newArray(int size) {
            return new FragmentInfo[size];
        }
    };

    @SerializedName("auditionBegin")
    @Expose
    private String auditionBegin;

    @SerializedName("auditionEnd")
    @Expose
    private String auditionEnd;

    /**
     * Read and written separately from the two bounds, so it is not derived from them.
     */
    @SerializedName("auditionTime")
    @Expose
    private String auditionTime;

    public FragmentInfo() {
    }

    /**
     * Order must match writeToParcel: auditionBegin, auditionEnd, auditionTime. A null written by
     * writeString comes back as null here.
     */
    protected FragmentInfo(Parcel in) {
        auditionBegin = in.readString();
        auditionEnd = in.readString();
        auditionTime = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(auditionBegin);
        dest.writeString(auditionEnd);
        dest.writeString(auditionTime);
    }

    public String getAuditionBegin() {
        return auditionBegin;
    }

    public void setAuditionBegin(String auditionBegin) {
        this.auditionBegin = auditionBegin;
    }

    public String getAuditionEnd() {
        return auditionEnd;
    }

    public void setAuditionEnd(String auditionEnd) {
        this.auditionEnd = auditionEnd;
    }

    public String getAuditionTime() {
        return auditionTime;
    }

    public void setAuditionTime(String auditionTime) {
        this.auditionTime = auditionTime;
    }
}
