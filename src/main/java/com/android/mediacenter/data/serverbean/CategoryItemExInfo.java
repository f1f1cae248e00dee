/*
 * Wraps one PictureInfo of cover URLs for a category item. Gson or the Parcel constructor fills
 * it, and DEFAULT is a shared instance whose cover is null. getCoverURLs returns the field as is
 * and creates nothing, so it can return null.
 */
package com.android.mediacenter.data.serverbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 分类扩展数据
 */
public class CategoryItemExInfo implements Parcelable {

    public static final CategoryItemExInfo DEFAULT = new CategoryItemExInfo();

    @SerializedName("coverURLs")
    @Expose
    private PictureInfo coverURLs;

    /**
     * Public, unlike the protected Parcel constructors of sibling beans. Reads the nested cover
     * with PictureInfo's class loader, and a null written by writeToParcel reads back as null.
     */
    public CategoryItemExInfo(Parcel in) {
        coverURLs = in.readParcelable(PictureInfo.class.getClassLoader());
    }

    public CategoryItemExInfo() {
    }

    public static final Creator<CategoryItemExInfo> CREATOR = new Creator<CategoryItemExInfo>() {
        @Override
        public CategoryItemExInfo createFromParcel(Parcel in) {
            return new CategoryItemExInfo(in);
        }

        @Override
        public CategoryItemExInfo[] newArray(int size) {
            return new CategoryItemExInfo[size];
        }
    };

    /**
     * No empty-object fallback here; callers must handle null.
     */
    public PictureInfo getCoverURLs() {
        return coverURLs;
    }

    public void setCoverURLs(PictureInfo coverURLs) {
        this.coverURLs = coverURLs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The single nested parcelable must match the one readParcelable in the constructor.
        dest.writeParcelable(coverURLs, flags);
    }
}
