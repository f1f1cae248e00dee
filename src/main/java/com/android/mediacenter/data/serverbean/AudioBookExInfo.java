/*
 * Carries an audio book's id and its free value, both kept as strings, filled by Gson from the
 * JSON keys bookID and free and moved between processes as a Parcelable. writeToParcel writes
 * bookID, then free, and the Parcel constructor reads them back in that order.
 */
package com.android.mediacenter.data.serverbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 有声书类内容的扩展信息
 */
public class AudioBookExInfo implements Parcelable {
    public static final Creator<AudioBookExInfo> CREATOR = new Creator<AudioBookExInfo>() {
        @Override
        public AudioBookExInfo createFromParcel(Parcel in) {
            return new AudioBookExInfo(in);
        }

        @Override
        public AudioBookExInfo[] newArray(int size) {
            return new AudioBookExInfo[size];
        }
    };

    /**
     * Shared empty instance; a setter called on it changes what every holder sees.
     */
    public static final AudioBookExInfo DEFAULT = new AudioBookExInfo();

    @SerializedName("bookID")
    @Expose
    private String bookID;

    @SerializedName("free")
    @Expose
    private String free;

    public AudioBookExInfo() {
    }

    /**
     * The order must match writeToParcel; swapping the two reads would exchange bookID and free.
     */
    protected AudioBookExInfo(Parcel in) {
        bookID = in.readString();
        free = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bookID);
        dest.writeString(free);
    }

    public String getBookID() {
        return bookID;
    }

    public void setBookID(String bookID) {
        this.bookID = bookID;
    }

    public String getFree() {
        return free;
    }

    public void setFree(String free) {
        this.free = free;
    }
}
