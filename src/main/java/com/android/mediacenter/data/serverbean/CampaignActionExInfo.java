/*
 * Holds a campaign action: an int type and a parameter string. Gson fills them, and the object is
 * carried as a Parcelable. DEFAULT is one shared instance with type 0 and a null parameter. The
 * Parcel constructor reads the int and then the string, in the order writeToParcel writes them.
 */
package com.android.mediacenter.data.serverbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 客户端扩展字段，默认值为{@link CampaignActionExInfo#DEFAULT}
 */
public class CampaignActionExInfo implements Parcelable {
    /**
     * One shared mutable object: calling a setter on DEFAULT changes it for every holder of that
     * reference.
     */
    public static final CampaignActionExInfo DEFAULT = new CampaignActionExInfo();

    // Action类型
    @SerializedName("actionType")
    @Expose
    private int actionType;

    // Action参数
    @SerializedName("actionURL")
    @Expose
    private String actionURL;

    public CampaignActionExInfo() {
    }

    /**
     * Reads the int first, then the string, matching writeToParcel; swapping them misreads the
     * stream.
     */
    protected CampaignActionExInfo(Parcel in) {
        actionType = in.readInt();
        actionURL = in.readString();
    }

    public static final Creator<CampaignActionExInfo> CREATOR = new Creator<CampaignActionExInfo>() {
        @Override
        public CampaignActionExInfo createFromParcel(Parcel in) {
            return new CampaignActionExInfo(in);
        }

        @Override
        public CampaignActionExInfo[] newArray(int size) {
            return new CampaignActionExInfo[size];
        }
    };

    public int getActionType() {
        return actionType;
    }

    public String getActionURL() {
        return actionURL;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setActionURL(String actionURL) {
        this.actionURL = actionURL;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order int then string must stay in step with the Parcel constructor.
        dest.writeInt(actionType);
        dest.writeString(actionURL);
    }
}
