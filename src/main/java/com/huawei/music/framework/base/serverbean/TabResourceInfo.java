/*
 * A resource holding sign, id, name, composePicsUrl and serviceExInfo strings, nested inside
 * LayoutExInfo. Gson reads it from the "resourceInfo" object, and it travels inside LayoutExInfo's
 * parcel. The five strings are written and read in the same order.
 */
package com.huawei.music.framework.base.serverbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TabResourceInfo implements Parcelable {
    /**
     * readParcelable uses this when LayoutExInfo restores its nested resource.
     */
    public static final Creator<TabResourceInfo> CREATOR = new Creator<TabResourceInfo>() {
        @Override
        public TabResourceInfo createFromParcel(Parcel in) {
            return new TabResourceInfo(in);
        }

        @Override
        public TabResourceInfo[] newArray(int size) {
            return new TabResourceInfo[size];
        }
    };

    @Expose @SerializedName("sign") private String sign;

    @Expose @SerializedName("id") private String id;

    @Expose @SerializedName("name") private String name;

    @Expose @SerializedName("composePicsUrl") private String composePicsUrl;

    @Expose @SerializedName("serviceExInfo") private String serviceExInfo;

    /**
     * The only declared constructor, so the class has no no-arg constructor. Each readString must
     * line up with the matching write in writeToParcel.
     */
    protected TabResourceInfo(Parcel in) {
        sign = in.readString();
        id = in.readString();
        name = in.readString();
        composePicsUrl = in.readString();
        serviceExInfo = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sign);
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(composePicsUrl);
        dest.writeString(serviceExInfo);
    }
}
