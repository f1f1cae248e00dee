/*
 * Declares no fields, so writeToParcel writes nothing and the Parcel constructor reads nothing; a
 * parcelled instance comes back as a new, empty AlbumExInfo.
 */
package com.android.mediacenter.data.serverbean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 专辑类内容的扩展信息
 */
public class AlbumExInfo implements Parcelable {
    public static final Creator<AlbumExInfo> CREATOR = new Creator<AlbumExInfo>() {
        @Override
        public AlbumExInfo createFromParcel(Parcel in) {
            return new AlbumExInfo(in);
        }

        @Override
        public AlbumExInfo[] newArray(int size) {
            return new AlbumExInfo[size];
        }
    };

    /**
     * Shared empty instance; a setter called on it changes what every holder sees.
     */
    public static final AlbumExInfo DEFAULT = new AlbumExInfo();

    public AlbumExInfo() {
    }

    /**
     * Reads nothing, to match the empty writeToParcel; a field added later must be written and
     * read in the same order.
     */
    protected AlbumExInfo(Parcel in) {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
