/*
 * Carries an author's name and picture URL, filled by Gson from the JSON keys name and pictureUrl
 * and moved between processes as a Parcelable. Unlike the ex-info classes it has no shared DEFAULT
 * instance, so callers get null where no author is set.
 */
package com.android.mediacenter.data.serverbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 作者：名字和头像
 */
public class AuthorInfo implements Parcelable {
    public static final Creator<AuthorInfo> CREATOR = new Creator<AuthorInfo>() {
        @Override
        public AuthorInfo createFromParcel(Parcel in) {
            return new AuthorInfo(in);
        }

        @Override
        public AuthorInfo[] newArray(int size) {
            return new AuthorInfo[size];
        }
    };

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("pictureUrl")
    @Expose
    private String pictureUrl;

    public AuthorInfo() {
    }

    /**
     * The order must match writeToParcel, name first, then pictureUrl.
     */
    protected AuthorInfo(Parcel in) {
        name = in.readString();
        pictureUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(pictureUrl);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }
}
