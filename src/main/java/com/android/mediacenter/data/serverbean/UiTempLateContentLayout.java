/*
 * Carries a content block's title style code as a single string, read from JSON by Gson and passed
 * through Parcels. The three constants name the known codes, but the class never checks titleStyle
 * against them.
 */
package com.android.mediacenter.data.serverbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 内容布局信息对象
 * 
 */
public class UiTempLateContentLayout implements Parcelable {
    public static final String TITLE_ONLY = "1";// 只有标题
    public static final String TITLE_AND_SUBTITLE = "2";// 标题+副标题
    public static final String SUBTITLE_ONLY = "3";// 只有副标题
    public static final Creator<UiTempLateContentLayout> CREATOR =
            new Creator<UiTempLateContentLayout>() {
                @Override
                public UiTempLateContentLayout createFromParcel(Parcel in) {
                    return new UiTempLateContentLayout(in);
                }

                @Override
                public UiTempLateContentLayout[] newArray(int size) {
                    return new UiTempLateContentLayout[size];
                }
            };
    /**
     * Defaults to "" when the no-arg constructor is used, but a null written to the parcel or
     * passed to the setter can still leave it null.
     */
    @Expose
    @SerializedName("titleStyle")
    private String titleStyle = "";

    public UiTempLateContentLayout() {

    }

    /**
     * Reads the one string writeToParcel writes, so the two stay in step.
     */
    protected UiTempLateContentLayout(Parcel in) {
        titleStyle = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getTitleStyle() {
        return titleStyle;
    }

    public void setTitleStyle(String titleStyle) {
        this.titleStyle = titleStyle;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(titleStyle);
    }
}
