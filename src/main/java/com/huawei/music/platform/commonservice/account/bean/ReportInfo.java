/*
 * Holds one key and value string pair that Gson maps from the JSON names key and value, and that
 * passes through Android Parcels. ProductInfo keeps a list of these.
 */
package com.huawei.music.platform.commonservice.account.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ReportInfo implements Parcelable {

    @SerializedName("key")
    private String key;

    @SerializedName("value")
    private String value;

    public ReportInfo() {
    }

    /**
     * Reads key then value, matching the order used by writeToParcel; either may be null.
     */
    protected ReportInfo(Parcel in) {
        this.key = in.readString();
        this.value = in.readString();
    }

    /**
     * Framework callbacks delegate to helper methods that call the Parcel constructor or allocate
     * an empty array of the given length.
     */
    public static final Creator<ReportInfo> CREATOR = new Creator<ReportInfo>() {
        @Override
        public ReportInfo createFromParcel(Parcel parcelInfo) {
            return parseFromParcel(parcelInfo);
        }

        public ReportInfo[] newArray(int length) {
            return newArrayOf(length);
        }

        public ReportInfo parseFromParcel(Parcel in) {
            return new ReportInfo(in);
        }

        public ReportInfo[] newArrayOf(int length) {
            return new ReportInfo[length];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(this.key);
        dest.writeString(this.value);
    }
}
