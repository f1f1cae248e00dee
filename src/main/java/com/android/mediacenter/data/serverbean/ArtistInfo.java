/*
 * Carries an artist's id and name, filled by Gson from the JSON keys artistID and artistName and
 * moved between processes as a Parcelable. writeToParcel writes the id, then the name, and the
 * Parcel constructor reads them back in that same order.
 */
package com.android.mediacenter.data.serverbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 歌手信息
 */
public class ArtistInfo implements Parcelable {
    public static final Creator<ArtistInfo> CREATOR = new Creator<ArtistInfo>() {
        @Override
        public ArtistInfo createFromParcel(Parcel in) {
            return new ArtistInfo(in);
        }

        @Override
        public ArtistInfo[] newArray(int size) {
            return new ArtistInfo[size];
        }
    };

    /**
     * Shared empty instance; a setter called on it changes what every holder sees.
     */
    public static final ArtistInfo DEFAULT = new ArtistInfo();

    @SerializedName("artistID")
    @Expose
    private String artistID;

    @SerializedName("artistName")
    @Expose
    private String artistName;

    public ArtistInfo() {
    }

    /**
     * The order must match writeToParcel; swapping the two reads would put the name into artistID.
     */
    protected ArtistInfo(Parcel in) {
        artistID = in.readString();
        artistName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(artistID);
        dest.writeString(artistName);
    }

    public String getArtistID() {
        return artistID;
    }

    public void setArtistID(String artistID) {
        this.artistID = artistID;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }
}
