/*
 * Parcelable holder of a boolean flag and two long values. writeToParcel writes the flag as one
 * byte and then first and second, and the Parcel constructor reads them back in that same order,
 * so the two must stay in step. CREATOR rebuilds instances through that constructor.
 */
package com.huawei.music.download.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DownloadStatus implements Parcelable {



    protected DownloadStatus(Parcel in) {
        flag = in.readByte() != 0;
        first = in.readLong();
        second = in.readLong();
    }

    public DownloadStatus() {

    }

    private boolean flag = false;

    private long first;

    private long second;



    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (flag ? 1 : 0));
        dest.writeLong(first);
        dest.writeLong(second);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DownloadStatus> CREATOR = new Creator<DownloadStatus>() {
        @Override
        public DownloadStatus createFromParcel(Parcel in) {
            return new DownloadStatus(in);
        }

        @Override
        public DownloadStatus[] newArray(int size) {
            return new DownloadStatus[size];
        }
    };
}
