/*
 * Carries the detail-page switch enableSubTitle as a string, filled from JSON by Gson and copied
 * across components as a Parcelable whose parcel holds only that string.
 */
package com.android.mediacenter.data.serverbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 详情页布局相关
 */
public class UiTemplateDetailLayout implements Parcelable {
    /**
     * 副标题开关，默认为0
     */
    @SerializedName("enableSubTitle")
    @Expose
    private String enableSubTitle = "0";

    public UiTemplateDetailLayout() {
        // do nothing
    }

    /**
     * Reads the single string at the position where writeToParcel writes it; a new field must be
     * written and read at the same position in both methods.
     */
    protected UiTemplateDetailLayout(Parcel in) {
        enableSubTitle = in.readString();
    }

    public static final Creator<UiTemplateDetailLayout> CREATOR = new Creator<UiTemplateDetailLayout>() {
        @Override
        public UiTemplateDetailLayout createFromParcel(Parcel in) {
            return new UiTemplateDetailLayout(in);
        }

        @Override
        public UiTemplateDetailLayout[] newArray(int size) {
            return new UiTemplateDetailLayout[size];
        }
    };

    /**
     * Returns "0" until JSON or the setter supplies another value.
     */
    public String getEnableSubTitle() {
        return enableSubTitle;
    }

    public void setEnableSubTitle(String enableSubTitle) {
        this.enableSubTitle = enableSubTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(enableSubTitle);
    }
}
