/*
 * Carries the small, middle and big image addresses of one picture, filled from JSON keys of the
 * same names and moved between components as a Parcelable. The parcel format is just the three
 * strings in a fixed order, small, middle, big, with no count or version.
 */
package com.android.mediacenter.data.serverbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 图片地址：小、中、大
 */
public class PictureInfo implements Parcelable {
    public static final Creator<PictureInfo> CREATOR = new Creator<PictureInfo>() {
        @Override
        public PictureInfo createFromParcel(Parcel in) {
            return new PictureInfo(in);
        }

        @Override
        public PictureInfo[] newArray(int size) {
            return new PictureInfo[size];
        }
    };

    @SerializedName("smallImgURL")
    @Expose
    private String smallImgURL;

    @SerializedName("middleImgURL")
    @Expose
    private String middleImgURL;

    @SerializedName("bigImgURL")
    @Expose
    private String bigImgURL;

    public PictureInfo() {
    }

    /**
     * Reads in the exact order writeToParcel writes; a null address is written and read back as
     * null, so an unset size survives the round trip.
     */
    protected PictureInfo(Parcel in) {
        smallImgURL = in.readString();
        middleImgURL = in.readString();
        bigImgURL = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(smallImgURL);
        dest.writeString(middleImgURL);
        dest.writeString(bigImgURL);
    }

    public String getSmallImgURL() {
        return smallImgURL;
    }

    public void setSmallImgURL(String smallImgURL) {
        this.smallImgURL = smallImgURL;
    }

    public String getMiddleImgURL() {
        return middleImgURL;
    }

    public void setMiddleImgURL(String middleImgURL) {
        this.middleImgURL = middleImgURL;
    }

    public String getBigImgURL() {
        return bigImgURL;
    }

    public void setBigImgURL(String bigImgURL) {
        this.bigImgURL = bigImgURL;
    }
}
