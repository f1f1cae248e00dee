/*
 * Holds one price string for a campaign, defaulting to "" rather than null. DEFAULT is a shared
 * instance with that empty price. The object is filled by Gson or a Parcel, and toString reveals
 * the price only in debug mode.
 */
package com.android.mediacenter.data.serverbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import unnamed.AppContextHolder;

/**
 * 扩展信息实体类
 */
public class CampaignExInfo implements Parcelable {
    /**
     * Shared mutable instance; setPrice on it affects every user of DEFAULT.
     */
    public static final CampaignExInfo DEFAULT = new CampaignExInfo();

    // 价格
    @SerializedName("price")
    @Expose
    private String price = "";

    public CampaignExInfo()
    {}

    /**
     * Replaces the "" default with whatever was written, so setPrice(null) before writing yields
     * null after reading.
     */
    protected CampaignExInfo(Parcel in) {
        price = in.readString();
    }

    public static final Creator<CampaignExInfo> CREATOR = new Creator<CampaignExInfo>() {
        @Override
        public CampaignExInfo createFromParcel(Parcel in) {
            return new CampaignExInfo(in);
        }

        @Override
        public CampaignExInfo[] newArray(int size) {
            return new CampaignExInfo[size];
        }
    };

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(price);
    }

    @Override
    public String toString() {
        // Price is shown only in debug mode. Otherwise Object's class-name-and-hash form is
        // returned.
        if (AppContextHolder.isDebugMode()) {
            return "CampaignExInfo{" +
                    "price='" + price + '\'' +
                    '}';
        }
        return super.toString();
    }
}
