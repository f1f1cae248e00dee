/*
 * Holds the detail-content template setting that the server sends as detailViewType. Gson fills it
 * from JSON through its annotations, and it is passed between Android components as a Parcelable
 * whose parcel carries only that one string, written by writeToParcel and read back by the Parcel
 * constructor through CREATOR.
 */
package com.android.mediacenter.data.serverbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 详情内容的模板
 */
public class UiTemplateDetailContentLayout implements Parcelable {
    /**
     * Starts as an empty string, so an object built by the no-argument constructor, or parsed from
     * JSON that lacks this key, returns "" rather than null.
     */
    @Expose
    @SerializedName("detailViewType")
    private String detailViewType = "";

    public UiTemplateDetailContentLayout() {
        // do nothing
    }

    protected UiTemplateDetailContentLayout(Parcel in) {
        detailViewType = in.readString();
    }

    public static final Creator<UiTemplateDetailContentLayout> CREATOR =
        new Creator<UiTemplateDetailContentLayout>() {
        @Override
        public UiTemplateDetailContentLayout createFromParcel(Parcel in) {
            return new UiTemplateDetailContentLayout(in);
        }

        @Override
        public UiTemplateDetailContentLayout[] newArray(int size) {
            return new UiTemplateDetailContentLayout[size];
        }
    };

    public String getIsBrandDetailViewType() {
        return detailViewType;
    }

    public void setDetailViewType(String detailViewType) {
        this.detailViewType = detailViewType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(detailViewType);
    }
}
