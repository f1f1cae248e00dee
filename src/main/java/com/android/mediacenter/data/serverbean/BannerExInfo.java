/*
 * Declares no fields, so writeToParcel writes nothing and the Parcel constructor reads nothing; a
 * parcelled instance comes back as a new, empty BannerExInfo.
 */
package com.android.mediacenter.data.serverbean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 横幅类内容的扩展信息
 */
public class BannerExInfo implements Parcelable {
    public static final Creator<BannerExInfo> CREATOR = new Creator<BannerExInfo>() {
        @Override
        public BannerExInfo createFromParcel(Parcel in) {
            return new BannerExInfo(in);
        }

        @Override
        public BannerExInfo[] newArray(int size) {
            return new BannerExInfo[size];
        }
    };

    /**
     * Shared empty instance; a setter called on it changes what every holder sees.
     */
    public static final BannerExInfo DEFAULT = new BannerExInfo();

    public BannerExInfo() {
    }

    /**
     * Reads nothing, to match the empty writeToParcel; a field added later must be written and
     * read in the same order.
     */
    protected BannerExInfo(Parcel in) {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
