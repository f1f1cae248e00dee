/*
 * Holds the subtitle, quality, totalCount, times and status strings shared by content beans. Gson
 * fills them from the keys named in @SerializedName, and Android moves them between components as
 * a Parcelable. The parcel constructor reads the five strings in exactly the order writeToParcel
 * writes them. Subclasses append their own fields after calling the super versions, so these base
 * fields always come first in the parcel.
 */
package com.huawei.music.framework.base.serverbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import unnamed.AppContextHolder;

/**
 * 内容信息<br>
 */
public class BaseContentInfo implements Parcelable {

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

    @Expose
    @SerializedName("subTitle")
    private String subTitle;
    @Expose
    @SerializedName("quality")
    private String quality;
    @Expose
    @SerializedName("totalCount")
    private String totalCount;
    @Expose
    @SerializedName("times")
    private String times;

    /**
     * Status starts as "1", the same value as BaseResp.ON, when neither Gson nor a parcel supplies
     * it; a parcel round trip replaces it with whatever was written, including null.
     */
    @Expose
    @SerializedName("status")
    private String status = "1";

    protected BaseContentInfo(Parcel in) {
        subTitle = in.readString();
        quality = in.readString();
        totalCount = in.readString();
        times = in.readString();
        status = in.readString();
    }

    public BaseContentInfo() {
        // nothing
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Only debug builds print subTitle, and no build prints status.
        return "BaseContentInfo{" +
                ((AppContextHolder.isDebug() ? (", subTitle='" + subTitle + '\'') : "") + ", quality='" + quality + '\'') +
                ", totalCount='" + totalCount + '\'' +
                ", times='" + times + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(subTitle);
        dest.writeString(quality);
        dest.writeString(totalCount);
        dest.writeString(times);
        dest.writeString(status);
    }
}
