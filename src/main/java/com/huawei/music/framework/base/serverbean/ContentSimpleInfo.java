/*
 * Describes one content item as the server returns it: IDs, names, artists, layout extras, and
 * quality and member strings, on top of the base content fields. Gson fills the @Expose fields,
 * while the extra* fields carry no annotation and are set only by client code or a parcel.
 * Parceling first hands off to BaseContentInfo. It then writes this class's fields in a fixed
 * order that the parcel constructor reads back the same way, with the nested LayoutExInfo written
 * as a Parcelable partway through.
 */
package com.huawei.music.framework.base.serverbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 内容基本信息<br>
 */
public class ContentSimpleInfo extends BaseContentInfo implements Parcelable {

    public static final Creator<ContentSimpleInfo> CREATOR = new Creator<ContentSimpleInfo>() {
        @Override
        public ContentSimpleInfo createFromParcel(Parcel in) {
            return new ContentSimpleInfo(in);
        }

        @Override
        public ContentSimpleInfo[] newArray(int size) {
            return new ContentSimpleInfo[size];
        }
    };

    /**
     * A single shared instance with every field at its declared default. All users get the same
     * object, so it is a placeholder rather than a per-item value.
     */
    public static final ContentSimpleInfo EMPTY = new ContentSimpleInfo();

    private String extraId;
    private String extraName = "";
    private String extraType = "";
    private String extraCode = "";
    private int extraFlag = -1;

    /**
     * 补充字段
     */
    private String extraDesc = "";

    @Expose
    @SerializedName("playContentType")
    private String playContentType;
    @Expose
    @SerializedName("playContentCode")
    private String playContentCode;

    @Expose
    @SerializedName("description")
    private String description = "";
    @Expose
    @SerializedName("contentID")
    private String contentID = "";
    @Expose
    @SerializedName("contentName")
    private String contentName = "";
    @Expose
    @SerializedName("contentType")
    private String contentType = "";
    @Expose
    @SerializedName("albumID")
    private String albumID = "";
    /**
     * No initializer, so it is null when the JSON lacks the key. writeStringList and
     * createStringArrayList keep a null list null across a parcel.
     */
    @Expose
    @SerializedName("artistID")
    private List<String> artistID;
    @Expose
    @SerializedName("artistName")
    private String artistName = "";

    @Expose
    @SerializedName("albumName")
    private String albumName = "";

    @Expose
    @SerializedName("keywordMatchType")
    private String keywordMatchType = "";

    /**
     * Defaults to the shared LayoutExInfo.EMPTY. A parcel round trip replaces it with a new
     * instance, or with null if null was written.
     */
    @Expose
    @SerializedName("layoutExInfo")
    private LayoutExInfo layoutExInfo = LayoutExInfo.EMPTY;
    @Expose
    @SerializedName("contentExInfo")
    private String contentExInfo = "";
    @Expose
    @SerializedName("keyName")
    private String keyName = "";
    @Expose
    @SerializedName("subAlgId")
    private String subAlgId = "";
    @Expose
    @SerializedName("maskingURL")
    private String maskingURL = "";
    @Expose
    @SerializedName("localFileURL")
    private String localFileURL = "";
    @Expose
    @SerializedName("portal")
    private String portal = "";

    @Expose
    @SerializedName("secondSubTitle")
    private String secondSubTitle = "";
    @Expose
    @SerializedName("hiresType")
    private String hiresType = "";
    @Expose
    @SerializedName("memberType")
    private String memberType = "";
    @Expose
    @SerializedName("logoType")
    private String logoType = "";
    @Expose
    @SerializedName("qualityType")
    private String qualityType = "";
    @Expose
    @SerializedName("sourceId")
    private String sourceId = "";

    /**
     * Reads must match writeToParcel field for field: super(in) takes the five base strings, then
     * the order below follows. Adding or moving one read shifts every later field. Fields that are
     * not read here, such as extraFlag, maskingURL, localFileURL and portal, keep their declared
     * initial values, because field initializers run before this body.
     */
    protected ContentSimpleInfo(Parcel in) {
        super(in);
        extraId = in.readString();
        extraName = in.readString();
        extraType = in.readString();
        contentID = in.readString();
        contentName = in.readString();
        contentType = in.readString();
        albumID = in.readString();
        artistID = in.createStringArrayList();
        artistName = in.readString();
        albumName = in.readString();
        keywordMatchType = in.readString();
        // Passes LayoutExInfo's class loader so readParcelable can find the class named in the
        // parcel.
        layoutExInfo = in.readParcelable(LayoutExInfo.class.getClassLoader());
        contentExInfo = in.readString();
        keyName = in.readString();
        subAlgId = in.readString();
        qualityType = in.readString();
        sourceId  = in.readString();
        secondSubTitle = in.readString();
        hiresType = in.readString();
        memberType = in.readString();
        logoType = in.readString();
        extraCode = in.readString();
        playContentCode = in.readString();
        playContentType = in.readString();
        description = in.readString();
        extraDesc = in.readString();
    }

    public ContentSimpleInfo() {
        // nothing
    }

    public LayoutExInfo getLayoutExInfo() {
        return layoutExInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the base fields first so the layout matches the constructor's super(in) call.
        super.writeToParcel(dest, flags);
        dest.writeString(extraId);
        dest.writeString(extraName);
        dest.writeString(extraType);
        dest.writeString(contentID);
        dest.writeString(contentName);
        dest.writeString(contentType);
        dest.writeString(albumID);
        dest.writeStringList(artistID);
        dest.writeString(artistName);
        dest.writeString(albumName);
        dest.writeString(keywordMatchType);
        // writeParcelable records the class name ahead of the contents and accepts null, which
        // readParcelable mirrors.
        dest.writeParcelable(layoutExInfo, flags);
        dest.writeString(contentExInfo);
        dest.writeString(keyName);
        dest.writeString(subAlgId);
        dest.writeString(qualityType);
        dest.writeString(sourceId);
        dest.writeString(secondSubTitle);
        dest.writeString(hiresType);
        dest.writeString(memberType);
        dest.writeString(logoType);
        dest.writeString(extraCode);
        dest.writeString(playContentCode);
        dest.writeString(playContentType);
        dest.writeString(description);
        dest.writeString(extraDesc);
    }
}
