/*
 * Names how downloaded content is stored: in plain form or in one of two encrypted stores, each
 * tied to an int code. The enum parcels itself as that code, and fromParcel turns it back by
 * indexing values().
 */
package com.android.mediacenter.core.download;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 加密方式
 */
public enum EncryptType implements Parcelable {

    /**
     * 明文存储，不加密存储
     */
    Plain(0),

    /**
     * hw加密存储区加密存储
     */
    HW(1),

    /**
     * at2.0存储加密存储
     */
    AT2_0(2);
    /**
     * Equals the constant's ordinal (Plain 0, HW 1, AT2_0 2), which is what lets fromParcel index
     * values() with it.
     */
    private int mValue;

    EncryptType(int value) {
        mValue = value;
    }

    public static EncryptType fromParcel(Parcel src) {
        // A code outside 0..2 throws ArrayIndexOutOfBoundsException.
        return EncryptType.values()[src.readInt()];
    }

    @Override
    public int describeContents() {
        // No Implementation
        return 0;
    }

    /**
     * Writes the same code as writeToParcel, for callers that have no flags.
     */
    public void toParcel(Parcel dest) {
        dest.writeInt(mValue);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mValue);
    }

    public static final Parcelable.Creator<EncryptType> CREATOR = new Parcelable.Creator<EncryptType>() {
        @Override
        public EncryptType createFromParcel(Parcel source) {
            return fromParcel(source);
        }

        @Override
        public EncryptType[] newArray(int size) {
            return new EncryptType[size];
        }
    };
}
