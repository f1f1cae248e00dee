/*
 * Layout extras for a content item: content type and code, picture URLs and times, an extend
 * string and an optional nested TabResourceInfo. Gson reads them, and they pass between components
 * as a Parcelable. equals and hashCode use only contentType and contentCode and ignore every
 * picture and resource field. Two items with the same type and code are therefore equal in sets
 * and maps. The parcel constructor mirrors the order of writeToParcel's thirteen values, ending
 * with the nested resource.
 */
package com.huawei.music.framework.base.serverbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import unnamed.AppContextHolder;

/**
 * 布局扩展信息<br>
 */
public class LayoutExInfo implements Parcelable {
    public static final Creator<LayoutExInfo> CREATOR = new Creator<LayoutExInfo>() {
        @Override
        public LayoutExInfo createFromParcel(Parcel in) {
            return new LayoutExInfo(in);
        }

        @Override
        public LayoutExInfo[] newArray(int size) {
            return new LayoutExInfo[size];
        }
    };

    /**
     * A shared instance that ContentSimpleInfo uses as its default; every annotated field on it is
     * null.
     */
    public static final LayoutExInfo EMPTY = new LayoutExInfo();


    /**
     * 备注字段
     */
    private String reservedB = "";
    private String reservedC = "";
    private String reservedD = "";


    @Expose
    @SerializedName("contentType")
    private String contentType;
    @Expose
    @SerializedName("contentCode")
    private String contentCode;
    @Expose
    @SerializedName("picType")
    private String picType;
    @Expose
    @SerializedName("picUrl")
    private String picUrl;
    @Expose
    @SerializedName("picSelUrl")
    private String picSelUrl;
    @Expose
    @SerializedName("picLayoutType")
    private String picLayoutType;
    @Expose
    @SerializedName("picStartTime")
    private String picStartTime;
    @Expose
    @SerializedName("picEndTime")
    private String picEndTime;
    @Expose
    @SerializedName("defaultPicurl")
    private String defaultPicurl;
    @Expose
    @SerializedName("defaultPicSelurl")
    private String defaultPicSelurl;
    @Expose
    @SerializedName("extendInfo")
    private String extendInfo;
    @Expose
    @SerializedName("showPicUrl")
    private String showPicUrl;
    /**
     * Gson reads this field from the JSON key "resourceInfo", not from the field's own name.
     */
    @Expose
    @SerializedName("resourceInfo")
    private TabResourceInfo tabResourceInfo;

    protected LayoutExInfo(Parcel in) {
        contentType = in.readString();
        contentCode = in.readString();
        picType = in.readString();
        picUrl = in.readString();
        picSelUrl = in.readString();
        picLayoutType = in.readString();
        picStartTime = in.readString();
        picEndTime = in.readString();
        defaultPicurl = in.readString();
        defaultPicSelurl = in.readString();
        extendInfo = in.readString();
        showPicUrl = in.readString();
        // The class loader of this object's class resolves TabResourceInfo, and a written null
        // comes back as null.
        tabResourceInfo =
                in.readParcelable(this.getClass().getClassLoader());
    }

    public LayoutExInfo() {
        // nothing
    }

    public String getContentType() {
        return contentType;
    }

    public String getContentCode() {
        return contentCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        LayoutExInfo that = (LayoutExInfo) o;

        // The comparison handles null: two nulls match, while one null and one value do not.
        if (contentType != null ? !contentType.equals(that.contentType) : that.contentType != null) {
            return false;
        }
        return contentCode != null ? contentCode.equals(that.contentCode) : that.contentCode == null;
    }

    @Override
    public int hashCode() {
        int result = contentType != null ? contentType.hashCode() : 0;
        // Computes 31 * hash(contentType) + hash(contentCode), with 0 for a null field, so equal
        // objects get equal hashes. For example, both fields null gives 0.
        result = 31 * result + (contentCode != null ? contentCode.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Only debug builds print picUrl, picSelUrl, defaultPicurl and defaultPicSelurl.
        // extendInfo, showPicUrl and the nested resource are never printed.
        return "LayoutExInfo{" +
                "contentType='" + contentType + '\'' +
                ", contentCode='" + contentCode + '\'' +
                ", picType='" + picType + (AppContextHolder.isDebug() ? ("\'" + ", picUrl='" + picUrl + '\''
                + ", picSelUrl='" + picSelUrl + '\'') : "") + ", picLayoutType='" + picLayoutType + '\''
                + ", picStartTime='" + picStartTime + '\'' +
                ", picEndTime='" + picEndTime +
                (AppContextHolder.isDebug() ? ("\'" + ", defaultPicurl='" + defaultPicurl + '\'' + ", defaultPicSelurl='"
                        + defaultPicSelurl) : "") + '\''
                + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contentType);
        dest.writeString(contentCode);
        dest.writeString(picType);
        dest.writeString(picUrl);
        dest.writeString(picSelUrl);
        dest.writeString(picLayoutType);
        dest.writeString(picStartTime);
        dest.writeString(picEndTime);
        dest.writeString(defaultPicurl);
        dest.writeString(defaultPicSelurl);
        dest.writeString(extendInfo);
        dest.writeString(showPicUrl);
        // The nested resource goes last to match the constructor's final read.
        dest.writeParcelable(tabResourceInfo, flags);
    }
}
