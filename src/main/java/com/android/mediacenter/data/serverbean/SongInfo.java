/*
 * Carries one song's details, parsed from JSON by Gson and passed between components as a
 * Parcelable. It adds a collect count, a description, a visit control value and per-quality name
 * pairs to what ContentSimpleInfo holds. The parcel constructor and writeToParcel must handle the
 * same fields in the same order, with the superclass part first on both sides.
 */
package com.android.mediacenter.data.serverbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 歌曲详情：收藏次数、描述、访问控制、各音质文件大小
 */
public class SongInfo extends ContentSimpleInfo implements Parcelable {
    /**
     * Parcel uses this to rebuild instances; newArray only allocates, so every slot starts null.
     */
    public static final Creator<SongInfo> CREATOR = new Creator<SongInfo>() {
        @Override
        public SongInfo createFromParcel(Parcel in) {
            return new SongInfo(in);
        }

        @Override
        public SongInfo[] newArray(int size) {
            return new SongInfo[size];
        }
    };

    @SerializedName("collectTimes")
    @Expose
    private String collectTimes;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("visitControl")
    @Expose
    private String visitControl;

    @SerializedName("qualityNamePairs")
    @Expose
    private List<NamePair> qualityNamePairs;

    public SongInfo() {
    }

    protected SongInfo(Parcel in) {
        // super(in) has to read first because writeToParcel writes the superclass fields first;
        // reordering either side shifts every later read.
        super(in);
        collectTimes = in.readString();
        description = in.readString();
        visitControl = in.readString();
        // writeTypedList writes a null list as a -1 length and createTypedArrayList turns that
        // back into null, so null survives the round trip rather than becoming an empty list.
        qualityNamePairs = in.createTypedArrayList(NamePair.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(collectTimes);
        dest.writeString(description);
        dest.writeString(visitControl);
        dest.writeTypedList(qualityNamePairs);
    }

    /**
     * true gives the hmrc lyric address, false the lrc one, both from the song ex info.
     */
    public String getLyricAddress(boolean hmrc) {
        return getSongExInfo().getLyricAddress(hmrc);
    }

    public String getCollectTimes() {
        return collectTimes;
    }

    public void setCollectTimes(String collectTimes) {
        this.collectTimes = collectTimes;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVisitControl() {
        return visitControl;
    }

    public void setVisitControl(String visitControl) {
        this.visitControl = visitControl;
    }

    public List<NamePair> getQualityNamePairs() {
        return qualityNamePairs;
    }

    public void setQualityNamePairs(List<NamePair> qualityNamePairs) {
        this.qualityNamePairs = qualityNamePairs;
    }
}
