/*
 * Carries a content record parsed from server JSON and passes it between Android components as a
 * Parcel. It adds one provider ID string to what ContentNanoInfo already holds. The parcel layout
 * is the superclass's fields followed by cpID.
 */
package com.android.mediacenter.data.serverbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 内容基本信息：内容项之外还有内容提供方 ID
 */
public class ContentSimpleInfo extends ContentNanoInfo implements Parcelable {
    public static final Creator<ContentSimpleInfo> CREATOR = new Creator<ContentSimpleInfo>() {
        @Override
        public ContentSimpleInfo createFromParcel(Parcel in) {
            return new ContentSimpleInfo(in);
        }

        @Override
        public ContentSimpleInfo[] newArray(int size) {
            return new ContentSimpleInfo[size];
        }
    };

    @SerializedName("cpID")
    @Expose
    private String cpID;

    public ContentSimpleInfo() {
    }

    /**
     * super(in) must read first because writeToParcel writes the superclass fields before cpID.
     * Reversing either side would shift every value read back.
     */
    protected ContentSimpleInfo(Parcel in) {
        super(in);
        cpID = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Null is written and read back as null by the Parcel string calls.
        dest.writeString(cpID);
    }

    public String getCpID() {
        return cpID;
    }

    public void setCpID(String cpID) {
        this.cpID = cpID;
    }
}
