/*
 * Holds up to five background picture URLs for a page in fixed slots picture1 through picture5.
 * Gson fills them, or callers build an empty object with the public constructor and set slots one
 * by one. The Parcel constructor and writeToParcel use slot order 1 to 5, and a new slot must go
 * at the same position in both. getCREATOR exposes the same Creator as the static field.
 */
package com.android.mediacenter.data.serverbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 页面背景图片
 */
public class BackGroundPicUrls implements Parcelable {

    @SerializedName("picture1")
    @Expose
    private String picture1;

    @SerializedName("picture2")
    @Expose
    private String picture2;

    @SerializedName("picture3")
    @Expose
    private String picture3;

    @SerializedName("picture4")
    @Expose
    private String picture4;

    @SerializedName("picture5")
    @Expose
    private String picture5;

    /**
     * Reads slots 1 to 5 in the order writeToParcel writes them; a slot written as null comes back
     * null.
     */
    protected BackGroundPicUrls(Parcel in) {
        picture1 = in.readString();
        picture2 = in.readString();
        picture3 = in.readString();
        picture4 = in.readString();
        picture5 = in.readString();
    }

    /**
     * Leaves all five slots null until a setter or Gson fills them.
     */
    public BackGroundPicUrls() {

    }

    public static final Creator<BackGroundPicUrls> CREATOR = new Creator<BackGroundPicUrls>() {
        @Override
        public BackGroundPicUrls createFromParcel(Parcel in) {
            return new BackGroundPicUrls(in);
        }

        @Override
        public BackGroundPicUrls[] newArray(int size) {
            return new BackGroundPicUrls[size];
        }
    };

    /**
     * Returns the one static CREATOR instance rather than making a new Creator per call.
     */
    public static Parcelable.Creator<BackGroundPicUrls> getCREATOR() {
        return CREATOR;
    }

    public String getPicture1() {
        return picture1;
    }

    public String getPicture2() {
        return picture2;
    }

    public String getPicture3() {
        return picture3;
    }

    public String getPicture4() {
        return picture4;
    }

    public String getPicture5() {
        return picture5;
    }

    public void setPicture1(String picture1) {
        this.picture1 = picture1;
    }

    public void setPicture2(String picture2) {
        this.picture2 = picture2;
    }

    public void setPicture3(String picture3) {
        this.picture3 = picture3;
    }

    public void setPicture4(String picture4) {
        this.picture4 = picture4;
    }

    public void setPicture5(String picture5) {
        this.picture5 = picture5;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Slot order 1 to 5 must match the Parcel constructor.
        dest.writeString(picture1);
        dest.writeString(picture2);
        dest.writeString(picture3);
        dest.writeString(picture4);
        dest.writeString(picture5);
    }
}
