/*
 * A Parcelable with no fields: nothing is written to the parcel and nothing is read back, so any
 * instance, DEFAULT included, comes back from a parcel as a fresh empty object.
 */
package com.android.mediacenter.data.serverbean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 歌单类内容的扩展信息
 */
public class PlayListInfo implements Parcelable {
    public static final Creator<PlayListInfo> CREATOR = new Creator<PlayListInfo>() {
        @Override
        public PlayListInfo createFromParcel(Parcel in) {
            return new PlayListInfo(in);
        }

        @Override
        public PlayListInfo[] newArray(int size) {
            return new PlayListInfo[size];
        }
    };

    /**
     * Shared empty instance; a setter called on it changes what every holder sees.
     */
    public static final PlayListInfo DEFAULT = new PlayListInfo();

    public PlayListInfo() {
    }

    /**
     * Reads nothing, matching writeToParcel, which writes nothing; a field added later has to be
     * added to both, in the same order.
     */
    protected PlayListInfo(Parcel in) {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
