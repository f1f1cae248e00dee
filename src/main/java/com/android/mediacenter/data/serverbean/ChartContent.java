/*
 * Carries one chart entry's content id and name, filled by Gson from the JSON keys contentID and
 * contentName and moved between processes as a Parcelable. writeToParcel writes the id, then the
 * name, and the Parcel constructor reads them back in that same order.
 */
package com.android.mediacenter.data.serverbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 榜单中的一项内容
 */
public class ChartContent implements Parcelable {
    public static final Creator<ChartContent> CREATOR = new Creator<ChartContent>() {
        @Override
        public ChartContent createFromParcel(Parcel in) {
            return new ChartContent(in);
        }

        @Override
        public ChartContent[] newArray(int size) {
            return new ChartContent[size];
        }
    };

    @SerializedName("contentID")
    @Expose
    private String contentID;

    @SerializedName("contentName")
    @Expose
    private String contentName;

    public ChartContent() {
    }

    /**
     * The order must match writeToParcel; swapping the two reads would put the name into
     * contentID.
     */
    protected ChartContent(Parcel in) {
        contentID = in.readString();
        contentName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contentID);
        dest.writeString(contentName);
    }

    public String getContentID() {
        return contentID;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public String getContentName() {
        return contentName;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }
}
