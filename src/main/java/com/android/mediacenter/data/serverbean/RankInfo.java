/*
 * Keeps a ranking's mode and score as strings. Gson fills them from JSON, and they are copied
 * through Parcels in the order mode, then score.
 */
package com.android.mediacenter.data.serverbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 排行榜信息对象
 *
 */
public class RankInfo implements Parcelable {

    /**
     * DEFAULT is one shared instance whose setters are public, so any change to it is seen by
     * every holder of DEFAULT.
     */
    public static final RankInfo DEFAULT = new RankInfo();

    public static final Creator<RankInfo> CREATOR = new Creator<RankInfo>() {
        @Override
        public RankInfo createFromParcel(Parcel in) {
            return new RankInfo(in);
        }

        @Override
        public RankInfo[] newArray(int size) {
            return new RankInfo[size];
        }
    };

    /**
     * Both fields start as empty strings, but the parcel constructor or a setter can still leave
     * them null.
     */
    @Expose
    @SerializedName("mode")
    private String mode = "";
    @Expose
    @SerializedName("score")
    private String score = "";

    public RankInfo() {

    }

    protected RankInfo(Parcel in) {
        mode = in.readString();
        score = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mode);
        dest.writeString(score);
    }

    public String getMode() {
        return mode;
    }

    public String getScore() {
        return score;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setScore(String score) {
        this.score = score;
    }

    @Override
    public String toString() {
        // Prints both fields in every build, unlike PriceInfo, which hides its values outside
        // debug mode.
        return "RankInfo{" + "mode='" + mode + '\'' + ", score='" + score + '\'' + '}';
    }
}
