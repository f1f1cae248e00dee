/*
 * Carries an insertion-ordered map of string pairs across Android Parcels. writeToParcel writes
 * the entry count followed by each key and value. The Parcel constructor, reached through CREATOR,
 * reads them back in the same order. Both sides must keep this count-then-pairs layout in step.
 */
package com.huawei.music.platform.commonservice.account.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.music.common.core.log.AppLogger;

import java.util.ConcurrentModificationException;
import java.util.LinkedHashMap;
import java.util.Map;

public class LoginReport implements Parcelable {
    /**
     * A LinkedHashMap keeps insertion order, so entries are written and rebuilt in the same
     * sequence.
     */
    private final LinkedHashMap<String, String> infos = new LinkedHashMap<>();

    public LoginReport() {
    }

    protected LoginReport(Parcel in) {
        int listSize = in.readInt();
        // Caps the read at 1000 pairs. A parcel declaring 1500 entries yields only the first 1000,
        // and the rest stay unread in the parcel.
        if (listSize > 1000) {
            listSize = 1000;
        }

        for (int ii = 0; ii < listSize; ii++) {
            // Key and value are read as a pair. A repeated key replaces the earlier value, so the
            // map can end up smaller than the count read.
            infos.put(in.readString(), in.readString());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "loginReport{"
                + "infos=" + infos
                + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The count goes first because the reader needs it to know how many pairs follow.
        dest.writeInt(infos.size());
        try {
            for (Map.Entry<String, String> info : infos.entrySet()) {
                dest.writeString(info.getKey());
                dest.writeString(info.getValue());
            }
        } catch (ConcurrentModificationException e) {
            AppLogger.errorWithThrowable("Music_Fwk.ReportBean", "Music_Fwk.ReportBean", e);
        }
    }

    /**
     * Both framework callbacks delegate to helper methods that either call the Parcel constructor
     * or allocate an empty array of the given length.
     */
    public static final Creator<LoginReport> CREATOR = new Creator<LoginReport>() {
        @Override
        public LoginReport createFromParcel(Parcel parcelInfo) {
            return parseFromParcel(parcelInfo);
        }

        public LoginReport[] newArray(int length) {
            return newArrayOf(length);
        }

        public LoginReport parseFromParcel(Parcel in) {
            return new LoginReport(in);
        }

        public LoginReport[] newArrayOf(int length) {
            return new LoginReport[length];
        }
    };
}
