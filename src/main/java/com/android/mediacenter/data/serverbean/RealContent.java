/*
 * Describes one piece of content by type, code and name, all kept as strings. Gson reads them from
 * JSON, and the object is passed between components as a Parcelable. The parcel constructor and
 * writeToParcel both use the order type, code, name, so those two must change together.
 */
package com.android.mediacenter.data.serverbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 真实内容 Bean类
 *
 */
public class RealContent implements Parcelable {

    /**
     * 内容类别
     */
    @Expose
    @SerializedName("contentType")
    private String contentType;

    /**
     * 内容编码
     */
    @Expose
    @SerializedName("contentCode")
    private String contentCode;

    /**
     * 内容名字
     */
    @Expose
    @SerializedName("contentName")
    private String contentName;

    /**
     * Lets Parcel rebuild a RealContent through the protected constructor; newArray only allocates
     * the typed array.
     */
    public static final Parcelable.Creator<RealContent> CREATOR =
            new Parcelable.Creator<RealContent>() {
                @Override
                public RealContent createFromParcel(Parcel in) {
                    return new RealContent(in);
                }

                @Override
                public RealContent[] newArray(int size) {
                    return new RealContent[size];
                }
            };

    public RealContent() {

    }

    /**
     * Reads in write order. A null written for a field comes back as null, since these fields have
     * no default.
     */
    protected RealContent(Parcel in) {
        contentType = in.readString();
        contentCode = in.readString();
        contentName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getContentCode() {
        return contentCode;
    }

    public String getContentName() {
        return contentName;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentCode(String contentCode) {
        this.contentCode = contentCode;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    @Override
    public String toString() {
        // All three fields appear, and null values print as "null".
        return "RealContent{" + "contentType='" + contentType + '\'' + ", contentCode='"
                + contentCode + '\'' + ", contentName='" + contentName + '\'' + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Uses the same order as the parcel constructor.
        dest.writeString(contentType);
        dest.writeString(contentCode);
        dest.writeString(contentName);
    }
}
