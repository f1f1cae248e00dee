/*
 * Carries one price record as unparsed strings: the price, the discount price, the country code
 * and the currency. Gson fills the annotated fields from JSON, and the class also moves between
 * components as an Android Parcel. The parcel constructor reads the four strings in the exact
 * order writeToParcel writes them, so adding a field means changing both in step. toString shows
 * the values only in debug mode.
 */
package com.android.mediacenter.data.serverbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import unnamed.AppContextHolder;

/**
 * A JavaBean class indicate the price information
 *
 */
public class PriceInfo implements Parcelable {
    @Expose
    @SerializedName("price")
    private String price;
    @Expose
    @SerializedName("discountPrice")
    private String discountPrice;
    @Expose
    @SerializedName("countryCode")
    private String countryCode;
    @Expose
    @SerializedName("currency")
    private String currency;

    public PriceInfo() {
        // nothing
    }

    /**
     * The order must mirror writeToParcel: price, discountPrice, countryCode, currency. A mismatch
     * shifts every later value into the wrong field.
     */
    protected PriceInfo(Parcel in) {
        price = in.readString();
        discountPrice = in.readString();
        countryCode = in.readString();
        currency = in.readString();
    }

    /**
     * Parcel uses this to rebuild instances through the protected constructor.
     */
    public static final Creator<PriceInfo> CREATOR = new Creator<PriceInfo>() {
        @Override
        public PriceInfo createFromParcel(Parcel in) {
            return new PriceInfo(in);
        }

        @Override
        public PriceInfo[] newArray(int size) {
            return new PriceInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public String getPrice() {
        return price;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    @Override
    public String toString() {
        // Outside debug mode the field values are left out, and Object's default
        // class-name-and-hash form is returned instead.
        if (AppContextHolder.isDebugMode()) {
            return "PriceInfo{" +
                    "price='" + price + '\'' +
                    ", discountPrice='" + discountPrice + '\'' +
                    ", countryCode='" + countryCode + '\'' +
                    ", currency='" + currency + '\'' +
                    '}';
        }
        return super.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(price);
        dest.writeString(discountPrice);
        dest.writeString(countryCode);
        dest.writeString(currency);
    }
}
