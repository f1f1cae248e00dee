/*
 * An empty Parcelable placeholder for a user's extra content info; it has no fields, so nothing is
 * written to a parcel or read from one.
 */
package com.android.mediacenter.data.serverbean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户类内容的扩展信息
 */
public class UserExInfo implements Parcelable {
    public static final Creator<UserExInfo> CREATOR = new Creator<UserExInfo>() {
        @Override
        public UserExInfo createFromParcel(Parcel in) {
            return new UserExInfo(in);
        }

        @Override
        public UserExInfo[] newArray(int size) {
            return new UserExInfo[size];
        }
    };

    /**
     * Shared empty instance; a setter called on it changes what every holder sees.
     */
    public static final UserExInfo DEFAULT = new UserExInfo();

    public UserExInfo() {
    }

    /**
     * Reads nothing, matching writeToParcel, which writes nothing; a new field must be added to
     * both, in the same order.
     */
    protected UserExInfo(Parcel in) {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
