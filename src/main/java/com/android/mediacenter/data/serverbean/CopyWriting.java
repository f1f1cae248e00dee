/*
 * Holds one description string that Gson fills from the "description" JSON key, and passes it
 * between Android components as a Parcelable. The parcel constructor reads back the single string
 * that writeToParcel writes, so the two must change together.
 */
package com.android.mediacenter.data.serverbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CopyWriting implements Parcelable {
    public static final Creator<CopyWriting> CREATOR =
            new Creator<CopyWriting>() {
                @Override
                public CopyWriting createFromParcel(Parcel in) {
                    return new CopyWriting(in);
                }

                @Override
                public CopyWriting[] newArray(int size) {
                    return new CopyWriting[size];
                }
            };
    @SerializedName("description")
    @Expose
    private String description;

    public CopyWriting() {
        // Starts empty rather than null, so an instance built here and never set returns an empty
        // string.
        description = "";
    }

    protected CopyWriting(Parcel in) {
        description = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(description);
    }
}
