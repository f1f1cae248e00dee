/*
 * Extends ContentSimpleInfo with its own PictureInfo field. getPicture and setPicture are
 * overridden so they use this field. writeToParcel adds the picture after the fields the
 * superclass writes, and the parcel constructor reads in that same order, super first.
 */
package com.android.mediacenter.data.serverbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 真实内容信息 Bean类
 *
 */
public class RealContentInfo extends ContentSimpleInfo {

    public static final Parcelable.Creator<RealContentInfo> CREATOR =
            new Parcelable.Creator<RealContentInfo>() {
                @Override
                public RealContentInfo createFromParcel(Parcel in) {
                    return new RealContentInfo(in);
                }

                @Override
                public RealContentInfo[] newArray(int size) {
                    return new RealContentInfo[size];
                }
            };

    @Expose
    @SerializedName("pictureInfo")
    private PictureInfo pictureInfo = new PictureInfo();

    public RealContentInfo() {

    }

    protected RealContentInfo(Parcel in) {
        super(in);
        // This can be null if null was written; getPicture replaces it on first access.
        pictureInfo = in.readParcelable(PictureInfo.class.getClassLoader());
    }

    @Override
    public PictureInfo getPicture() {
        // Returns a fresh empty PictureInfo instead of null and keeps it, so later calls and
        // writeToParcel see the same object.
        if (pictureInfo == null) {
            pictureInfo = new PictureInfo();
        }
        return pictureInfo;
    }

    @Override
    public void setPicture(PictureInfo pictureinfo) {
        this.pictureInfo = pictureinfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(pictureInfo, flags);
    }
}
