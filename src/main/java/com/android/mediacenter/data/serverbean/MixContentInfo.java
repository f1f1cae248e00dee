/*
 * Adds a nested RealContentInfo to the fields inherited from BaseContentInfo, and carries both
 * through JSON and Parcel. The parcel constructor and writeToParcel each handle the base fields
 * first, through super, and the nested object after them, so the two orders must stay matched.
 */
package com.android.mediacenter.data.serverbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MixContentInfo extends BaseContentInfo {
    @Expose
    @SerializedName("realContentInfo")
    private RealContentInfo realContentInfo = new RealContentInfo();

    public static final Parcelable.Creator<MixContentInfo> CREATOR =
            new Parcelable.Creator<MixContentInfo>() {
                @Override
                public MixContentInfo createFromParcel(Parcel in) {
                    return new MixContentInfo(in);
                }

                @Override
                public MixContentInfo[] newArray(int size) {
                    return new MixContentInfo[size];
                }
            };

    public MixContentInfo() {

    }

    protected MixContentInfo(Parcel in) {
        super(in);
        // readParcelable gives back null when null was written; getRealContentInfo later replaces
        // that null.
        realContentInfo = in.readParcelable(RealContentInfo.class.getClassLoader());
    }

    public RealContentInfo getRealContentInfo() {
        // A null set from JSON, a parcel or the setter is swapped for an empty instance here, so
        // callers always get an object.
        if (realContentInfo == null) {
            realContentInfo = new RealContentInfo();
        }
        return realContentInfo;
    }

    public void setRealContentInfo(RealContentInfo mRealContentInfo) {
        this.realContentInfo = mRealContentInfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(realContentInfo, flags);
    }
}
