/*
 * A radio-content type that carries no data. It is Parcelable so it can sit inside parcelled
 * beans, and DEFAULT gives one shared empty instance.
 */
package com.android.mediacenter.data.serverbean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 电台类内容的扩展信息
 */
public class FMRadioExInfo implements Parcelable {
    public static final Creator<FMRadioExInfo> CREATOR = new Creator<FMRadioExInfo>() {
        @Override
        public FMRadioExInfo createFromParcel(Parcel in) {
            return new FMRadioExInfo(in);
        }

        @Override
        public FMRadioExInfo[] newArray(int size) {
            return new FMRadioExInfo[size];
        }
    };

    /**
     * Shared empty instance; a setter called on it changes what every holder sees.
     */
    public static final FMRadioExInfo DEFAULT = new FMRadioExInfo();

    public FMRadioExInfo() {
    }

    /**
     * With no fields, nothing is read. This must stay in step with writeToParcel, which writes
     * nothing, so any later field must be added to both.
     */
    protected FMRadioExInfo(Parcel in) {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
