/*
 * Holds the title, type and location strings of a live-scene record. Gson fills them from JSON
 * keys of the same names, and Android's Parcel mechanism carries them between components.
 * writeToParcel writes the fields in the order title, type, location, and the Parcel constructor
 * reads them back in that same order, so the two methods must change together. No no-argument
 * constructor is declared.
 */
package com.android.mediacenter.data.serverbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 直播场景详情信息
 **/
public class Anchor implements Parcelable {
    @SerializedName("anchorTitle")
    @Expose
    private String anchorTitle;

    @SerializedName("anchorType")
    @Expose
    private String anchorType;

    @SerializedName("location")
    @Expose
    private String location;

    /**
     * Reads in exactly the order writeToParcel writes. A new field must go at the same position in
     * both methods, or every later field is read into the wrong slot.
     */
    protected Anchor(Parcel in) {
        anchorTitle = in.readString();
        anchorType = in.readString();
        location = in.readString();
    }

    /**
     * Used by the Parcel framework to rebuild instances. newArray only allocates an array of nulls
     * of the requested size.
     */
    public static final Creator<Anchor> CREATOR = new Creator<Anchor>() {
        @Override
        public Anchor createFromParcel(Parcel in) {
            return new Anchor(in);
        }

        @Override
        public Anchor[] newArray(int size) {
            return new Anchor[size];
        }
    };

    public String getAnchorTitle() {
        return anchorTitle;
    }

    public String getAnchorType() {
        return anchorType;
    }

    public String getLocation() {
        return location;
    }

    public void setAnchorTitle(String anchorTitle) {
        this.anchorTitle = anchorTitle;
    }

    public void setAnchorType(String anchorType) {
        this.anchorType = anchorType;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: title, type, location.
        dest.writeString(anchorTitle);
        dest.writeString(anchorType);
        dest.writeString(location);
    }
}
