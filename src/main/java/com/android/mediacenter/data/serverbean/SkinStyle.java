/*
 * Pairs a chart id with its PictureInfo skin images, read from JSON by Gson and parceled with the
 * picture nested as its own Parcelable.
 */
package com.android.mediacenter.data.serverbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 榜单皮肤
 */
public class SkinStyle implements Parcelable {
    public static final Creator<SkinStyle> CREATOR = new Creator<SkinStyle>() {
        @Override
        public SkinStyle createFromParcel(Parcel in) {
            return new SkinStyle(in);
        }

        @Override
        public SkinStyle[] newArray(int size) {
            return new SkinStyle[size];
        }
    };

    @SerializedName("chartId")
    @Expose
    private String chartId;

    @SerializedName("picture")
    @Expose
    private PictureInfo picture;

    public SkinStyle() {
    }

    protected SkinStyle(Parcel in) {
        chartId = in.readString();
        // The PictureInfo class loader lets the parcel find the nested class by the name
        // writeParcelable stored; a null picture reads back as null.
        picture = in.readParcelable(PictureInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(chartId);
        // Writes the picture's class name before its fields and passes the flags on unchanged.
        dest.writeParcelable(picture, flags);
    }

    public String getChartId() {
        return chartId;
    }

    public void setChartId(String chartId) {
        this.chartId = chartId;
    }

    public PictureInfo getPicture() {
        return picture;
    }

    public void setPicture(PictureInfo picture) {
        this.picture = picture;
    }
}
