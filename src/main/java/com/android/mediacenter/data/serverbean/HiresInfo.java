/*
 * Holds a hires type, a member type and a list of QualityInfo entries, filled by Gson through the
 * annotated fields, by fromJson from an org.json object, or by unparceling. fromJson never returns
 * null and never lets a JSONException escape; it returns whatever it set before a failure.
 */
package com.android.mediacenter.data.serverbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.INoProguard;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppContextHolder;

public class HiresInfo implements Parcelable, INoProguard {
    public static final Parcelable.Creator<HiresInfo> CREATOR =
            new Parcelable.Creator<HiresInfo>() {
                @Override
                public HiresInfo createFromParcel(Parcel source) {
                    return new HiresInfo(source);
                }

                @Override
                public HiresInfo[] newArray(int size) {
                    return new HiresInfo[size];
                }
            };
    private static final String TAG = "HiresInfo";
    @SerializedName("hiresType")
    @Expose
    private String hiresType;

    @SerializedName("memberType")
    @Expose
    private String memberType;

    @SerializedName("hiresQualityInfo")
    @Expose
    private List<QualityInfo> hiresQualityInfo;

    /**
     * Private, so outside code gets instances only through fromJson, the parcel creator or Gson,
     * which can call a private no-argument constructor by reflection.
     */
    private HiresInfo() {
    }

    private HiresInfo(Parcel in) {
        hiresType = in.readString();
        memberType = in.readString();
        // A fresh list is needed because readList adds into the list it is given, so the field is
        // never null after unparceling.
        hiresQualityInfo = new ArrayList<>();
        in.readList(hiresQualityInfo, QualityInfo.class.getClassLoader());
    }

    /**
     * Parses a HiresInfo from JSON; a null object gives an empty one.
     *
     * @param jsonObject jsonObject
     * @return Hires info
     */
    public static HiresInfo fromJson(JSONObject jsonObject) {
        HiresInfo hiresInfo = new HiresInfo();
        if (jsonObject == null) {
            return hiresInfo;
        }
        try {
            // optString gives an empty string, not null, for a missing key, so both types end up
            // non-null here.
            hiresInfo.setHiresType(jsonObject.optString("hiresType"));
            hiresInfo.setMemberType(jsonObject.optString("memberType"));
            JSONArray jsonArray = jsonObject.optJSONArray("hiresQualityInfo");
            // A missing or non-array hiresQualityInfo leaves the list field null.
            if (jsonArray != null) {
                List<QualityInfo> qualityInfoList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // getJSONObject throws for an element that is not an object: with [{...}, 5]
                    // the throw comes at index 1, and the catch returns an object whose two types
                    // are set but whose list stays null, since the list is assigned only after the
                    // loop.
                    qualityInfoList.add(QualityInfo.fromJson(jsonArray.getJSONObject(i)));
                }
                hiresInfo.setHiresQualityInfo(qualityInfoList);
            }
        } catch (JSONException e) {
            AppLogger.errorWithThrowable(TAG, "fromJson err", e);
            return hiresInfo;
        }
        return hiresInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<QualityInfo> getHiresQualityInfo() {
        return hiresQualityInfo;
    }

    public String getHiresType() {
        return hiresType;
    }

    public String getMemberType() {
        return memberType;
    }

    public void setHiresQualityInfo(List<QualityInfo> hiresQualityInfo) {
        this.hiresQualityInfo = hiresQualityInfo;
    }

    public void setHiresType(String hiresType) {
        this.hiresType = hiresType;
    }

    public void setMemberType(String memberType) {
        this.memberType = memberType;
    }

    @Override
    public String toString() {
        // Outside debug mode the default Object form is returned, so field values stay out of
        // logs.
        if (AppContextHolder.isDebugMode()) {
            return "HiresInfo{"
                    + "hiresType='"
                    + hiresType
                    + '\''
                    + ", memberType='"
                    + memberType
                    + '\''
                    + ", hiresQualityInfo="
                    + hiresQualityInfo
                    + '}';
        }
        return super.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the parcel constructor: hiresType, memberType, then the list.
        dest.writeString(hiresType);
        dest.writeString(memberType);
        dest.writeList(hiresQualityInfo);
    }
}
