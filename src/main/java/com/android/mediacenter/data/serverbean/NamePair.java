/*
 * Holds one code and its display name, read from JSON by Gson through the annotated keys and
 * passed between Android components as a Parcelable whose layout is code first, then name.
 */
package com.android.mediacenter.data.serverbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * code 与 name 的一对值，例如音质与文件大小
 */
public class NamePair implements Parcelable {
    /**
     * Rebuilds instances through the protected constructor, which must read fields in the order
     * writeToParcel writes them.
     */
    public static final Creator<NamePair> CREATOR = new Creator<NamePair>() {
        @Override
        public NamePair createFromParcel(Parcel in) {
            return new NamePair(in);
        }

        @Override
        public NamePair[] newArray(int size) {
            return new NamePair[size];
        }
    };

    @SerializedName("code")
    @Expose
    private String code;

    @SerializedName("name")
    @Expose
    private String name;

    public NamePair() {
    }

    /**
     * Reads code then name; swapping these lines without the same swap in writeToParcel would put
     * each value in the other field.
     */
    protected NamePair(Parcel in) {
        code = in.readString();
        name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
