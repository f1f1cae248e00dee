/*
 * Holds three strings of product payment info, filled from JSON by Gson through the
 * @SerializedName keys and passed between Android components as a Parcelable. CREATOR rebuilds
 * instances through the protected Parcel constructor.
 */
package com.huawei.music.platform.commonservice.account.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 商品付费信息类bean
 *
 */
public class SubValidInfos implements Parcelable {
    public static final Creator<SubValidInfos> CREATOR = new Creator() {
        @Override
        public SubValidInfos createFromParcel(Parcel parcel) {
            return new SubValidInfos(parcel);
        }

        @Override
        public SubValidInfos[] newArray(int size) {
            return new SubValidInfos[size];
        }
    };

    @Expose
    @SerializedName("productType")
    private String productType;
    @Expose
    @SerializedName("domainType")
    private String domainType;
    @Expose
    @SerializedName("validTime")
    private String validTime;

    /**
     * Reads domainType, validTime, productType in exactly the order writeToParcel writes them;
     * changing either side alone would put values into the wrong fields.
     */
    protected SubValidInfos(Parcel in) {
        domainType = in.readString();
        validTime = in.readString();
        productType = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(domainType);
        dest.writeString(validTime);
        dest.writeString(productType);
    }
}
