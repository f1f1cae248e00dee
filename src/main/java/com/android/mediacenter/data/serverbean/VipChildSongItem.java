/*
 * Holds one song of a membership card, its content id and picture, parsed from JSON and passed on
 * as a Parcelable. The parcel constructor reads the id and then the picture, the same order in
 * which writeToParcel writes them.
 */
package com.android.mediacenter.data.serverbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 会员卡片中的一首歌
 */
public class VipChildSongItem implements Parcelable {
    public static final Creator<VipChildSongItem> CREATOR = new Creator<VipChildSongItem>() {
        @Override
        public VipChildSongItem createFromParcel(Parcel in) {
            return new VipChildSongItem(in);
        }

        @Override
        public VipChildSongItem[] newArray(int size) {
            return new VipChildSongItem[size];
        }
    };

    @SerializedName("contentID")
    @Expose
    private String contentID;

    @SerializedName("pictureInfo")
    @Expose
    private PictureInfo pictureInfo;

    public VipChildSongItem() {
    }

    protected VipChildSongItem(Parcel in) {
        contentID = in.readString();
        // readParcelable needs PictureInfo's class loader to rebuild the object from the class
        // name that writeParcelable stored; a null picture is written and read back as null.
        pictureInfo = in.readParcelable(PictureInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contentID);
        dest.writeParcelable(pictureInfo, flags);
    }

    public String getContentID() {
        return contentID;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public PictureInfo getPictureInfo() {
        return pictureInfo;
    }

    public void setPictureInfo(PictureInfo pictureInfo) {
        this.pictureInfo = pictureInfo;
    }
}
