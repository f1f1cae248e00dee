/*
 * Carries four related-content IDs for a played item: accompaniment, original, MV and hi-res. It
 * takes them from three sources: Gson through the annotated fields, fromJson from an org.json
 * object, and CREATOR from a Parcel. writeToParcel and the Parcel constructor share one field
 * order. toString prints the IDs only when AppContextHolder reports debug mode, and otherwise
 * falls back to Object's default form.
 */
package com.android.mediacenter.data.serverbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.huawei.music.common.core.utils.INoProguard;

import org.json.JSONObject;

import unnamed.AppContextHolder;

/**
 * 播放内容扩展信息
 */

public class AssociationsInfo implements Parcelable, INoProguard {

    // 伴奏歌曲ID
    @SerializedName("accompanySongId")
    @Expose
    private String accompanySongId;

    // 原唱歌曲ID
    @SerializedName("originalSongID")
    @Expose
    private String originalSongID;

    // MV ID
    @SerializedName("mvID")
    @Expose
    private String mvID;

    // hi-res Songid
    @SerializedName("hiresSongID")
    @Expose
    private String hiresSongID;

    /**
     * Private, so the shown code creates instances only inside this class, through fromJson or the
     * Parcel constructor behind CREATOR.
     */
    private AssociationsInfo() {

    }

    /**
     * Reads the four IDs in the order writeToParcel writes them: accompany, original, MV, hi-res.
     */
    private AssociationsInfo(Parcel in) {
        accompanySongId = in.readString();
        originalSongID = in.readString();
        mvID = in.readString();
        hiresSongID = in.readString();
    }

    /**
     * Never returns null: a null jsonObject yields an instance whose four IDs are all null. For a
     * present object, optString turns a missing key into an empty string. For example,
     * {"mvID":"7"} gives mvID "7" and the other three "" rather than null, so callers see
     * different empty values depending on the path.
     */
    public static AssociationsInfo fromJson(JSONObject jsonObject) {
        AssociationsInfo associationsInfo = new AssociationsInfo();
        if (jsonObject == null) {
            return associationsInfo;
        }

        associationsInfo.setAccompanySongId(jsonObject.optString("accompanySongId"));
        associationsInfo.setOriginalSongID(jsonObject.optString("originalSongID"));
        associationsInfo.setMvID(jsonObject.optString("mvID"));
        associationsInfo.setHiresSongID(jsonObject.optString("hiresSongID"));

        return associationsInfo;
    }

    /**
     * Rebuilds instances through the private Parcel constructor. This is the only way other
     * classes obtain one from a Parcel.
     */
    public static final Parcelable.Creator<AssociationsInfo> CREATOR =
            new Parcelable.Creator<AssociationsInfo>() {
                @Override
                public AssociationsInfo createFromParcel(Parcel parcel) {
                    return new AssociationsInfo(parcel);
                }

                @Override
                public AssociationsInfo[] newArray(int i) {
                    return new AssociationsInfo[i];
                }
            };

    public String getAccompanySongId() {
        return accompanySongId;
    }

    public String getHiresSongID() {
        return hiresSongID;
    }

    public String getMvID() {
        return mvID;
    }

    public String getOriginalSongID() {
        return originalSongID;
    }

    public void setAccompanySongId(String accompanySongId) {
        this.accompanySongId = accompanySongId;
    }

    public void setHiresSongID(String hiresSongID) {
        this.hiresSongID = hiresSongID;
    }

    public void setMvID(String mvID) {
        this.mvID = mvID;
    }

    public void setOriginalSongID(String originalSongID) {
        this.originalSongID = originalSongID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Full field dump only in debug mode. Otherwise Object.toString's class-name-and-hash form
        // is returned, so the IDs do not appear in output.
        if (AppContextHolder.isDebugMode()) {
            return "AssociationsInfo{" +
                    "accompanySongId='" + accompanySongId + '\'' +
                    ", originalSongID='" + originalSongID + '\'' +
                    ", mvID='" + mvID + '\'' +
                    ", hiresSongID='" + hiresSongID + '\'' +
                    '}';
        }
        return super.toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Write order must stay in step with the Parcel constructor.
        parcel.writeString(accompanySongId);
        parcel.writeString(originalSongID);
        parcel.writeString(mvID);
        parcel.writeString(hiresSongID);
    }
}
