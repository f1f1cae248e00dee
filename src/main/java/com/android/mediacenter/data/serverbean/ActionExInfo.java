/*
 * Declares no fields, so writeToParcel writes nothing and the Parcel constructor reads nothing; a
 * parcelled instance comes back as a new, empty ActionExInfo.
 */
package com.android.mediacenter.data.serverbean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 动作类内容的扩展信息
 */
public class ActionExInfo implements Parcelable {
    public static final Creator<ActionExInfo> CREATOR = new Creator<ActionExInfo>() {
        @Override
        public ActionExInfo createFromParcel(Parcel in) {
            return new ActionExInfo(in);
        }

        @Override
        public ActionExInfo[] newArray(int size) {
            return new ActionExInfo[size];
        }
    };

    /**
     * Shared empty instance; a setter called on it changes what every holder sees.
     */
    public static final ActionExInfo DEFAULT = new ActionExInfo();

    public ActionExInfo() {
    }

    /**
     * Reads nothing, to match the empty writeToParcel; a field added later must be written and
     * read in the same order.
     */
    protected ActionExInfo(Parcel in) {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
