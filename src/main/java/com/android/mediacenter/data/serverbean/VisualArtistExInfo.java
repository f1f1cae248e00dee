/*
 * Holds an artist's extended detail info from server JSON: a list of song nano infos, album and
 * artist nano infos, a fans count and a view type. It moves between components as a Parcelable, so
 * the Parcel constructor and writeToParcel must handle the five fields in one shared order. The
 * getters for the list and the two nano infos create empty objects on first call, so callers can
 * chain on them without null checks.
 */
package com.android.mediacenter.data.serverbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 *  视觉重构歌手详情extendinfo 信息
 */
public class VisualArtistExInfo implements Parcelable {
    /**
     * Shared instance: the lazy getters store new objects into it, so after the first call every
     * user of DEFAULT sees the same list and ContentNanoInfo objects.
     */
    public static final VisualArtistExInfo DEFAULT = new VisualArtistExInfo();
    /**
     * 歌手单曲信息
     */
    @SerializedName("songNanoInfos")
    @Expose
    private List<ContentNanoInfo> songNanoInfos;

    /**
     * 专辑信息
     */
    @SerializedName("albumNanoInfo")
    @Expose
    private ContentNanoInfo albumNanoInfo;

    /**
     * 粉丝数
     */
    @SerializedName("fansCount")
    @Expose
    private String fansCount;

    /**
     * 歌手信息
     */
    @SerializedName("artistNanoInfo")
    @Expose
    private ContentNanoInfo artistNanoInfo;

    /**
     * 展现样式
     */
    @SerializedName("viewType")
    @Expose
    private String viewType;

    public VisualArtistExInfo() {
        // do nothing
    }

    /**
     * Reads viewType, song list, album, fans count and artist in that order, the same order
     * writeToParcel uses; reading out of step would put values into the wrong fields. The list is
     * created first because readList fills an existing list rather than returning one.
     */
    protected VisualArtistExInfo(Parcel in) {
        viewType = in.readString();
        songNanoInfos = new ArrayList<>();
        in.readList(songNanoInfos, ContentNanoInfo.class.getClassLoader());
        albumNanoInfo = in.readParcelable(ContentNanoInfo.class.getClassLoader());
        fansCount = in.readString();
        artistNanoInfo = in.readParcelable(ContentNanoInfo.class.getClassLoader());
    }

    public static final Creator<VisualArtistExInfo> CREATOR = new Creator<VisualArtistExInfo>() {
        @Override
        public VisualArtistExInfo createFromParcel(Parcel in) {
            return new VisualArtistExInfo(in);
        }

        @Override
        public VisualArtistExInfo[] newArray(int size) {
            return new VisualArtistExInfo[size];
        }
    };

    /**
     * Stores the new empty list in the field, so items a caller adds to it stay in this object.
     */
    public List<ContentNanoInfo> getSongNanoInfos() {
        if (songNanoInfos == null) {
            songNanoInfos = new ArrayList<>();
        }
        return songNanoInfos;
    }

    public void setSongNanoInfos(List<ContentNanoInfo> songNanoInfos) {
        this.songNanoInfos = songNanoInfos;
    }

    public ContentNanoInfo getAlbumNanoInfo() {
        if (albumNanoInfo == null) {
            albumNanoInfo = new ContentNanoInfo();
        }
        return albumNanoInfo;
    }

    public void setAlbumNanoInfo(ContentNanoInfo albumNanoInfo) {
        this.albumNanoInfo = albumNanoInfo;
    }

    public String getFansCount() {
        return fansCount;
    }

    public void setFansCount(String fansCount) {
        this.fansCount = fansCount;
    }

    public ContentNanoInfo getArtistNanoInfo() {
        if (artistNanoInfo == null) {
            artistNanoInfo = new ContentNanoInfo();
        }
        return artistNanoInfo;
    }

    public void setArtistNanoInfo(ContentNanoInfo artistNanoInfo) {
        this.artistNanoInfo = artistNanoInfo;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(viewType);
        dest.writeList(songNanoInfos);
        dest.writeParcelable(albumNanoInfo, flags);
        dest.writeString(fansCount);
        dest.writeParcelable(artistNanoInfo, flags);
    }
}
