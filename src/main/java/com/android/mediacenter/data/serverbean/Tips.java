/*
 * Describes a tip shown to the user, either text or image, with id, type, display window, count
 * and color. Gson reads it from JSON, and it is passed on either as a Parcelable or through Java
 * serialization. The nested ImgTagUrl holds the small and large image addresses, and Tips reads
 * them directly from its private fields. The image-address getters and the id-or-text getter
 * return a value only for the matching tip type, "4" for images and "3" for text, and an empty
 * string otherwise.
 */
package com.android.mediacenter.data.serverbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.huawei.music.common.core.utils.StringUtils;

import java.io.Serializable;

/**
 * 提示信息 Bean类
 *
 */

public class Tips implements Parcelable, Serializable {
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = -4211449776975163975L;
    /**
     * One shared instance with public setters, so a change to it reaches every holder of DEFAULT.
     */
    public static final Tips DEFAULT = new Tips();

    /**
     * 提示标识ID
     */
    @Expose
    @SerializedName("tipId")
    private String tipId;

    /**
     * 提示文案
     */
    @Expose
    @SerializedName("tipText")
    private String tipText;

    /**
     * 提示类型
     */
    @Expose
    @SerializedName("tipType")
    private String tipType;

    /**
     * 开始时间
     */
    @Expose
    @SerializedName("tipStartTime")
    private String tipStartTime;

    /**
     * 结束时间
     */
    @Expose
    @SerializedName("tipEndTime")
    private String tipEndTime;

    /**
     * 提示次数
     */
    @Expose
    @SerializedName("tipTimes")
    private String tipTimes;

    /**
     * 提示图片
     */
    @Expose
    @SerializedName("imgUrl")
    private ImgTagUrl imgTagUrl;

    /**
     * 提示文字色值
     */
    @Expose
    @SerializedName("tipColor")
    private String tipColor;

    /**
     * These values are compared against tipType by the image getters and getTipIdText below.
     */
    public static final String TYPE_TEXT = "3"; // 文案
    public static final String TYPE_IMG = "4";// "4"图片

    public Tips() {

    }

    public static final Creator<Tips> CREATOR = new Creator<Tips>() {
        @Override
        public Tips createFromParcel(Parcel in) {
            return new Tips(in);
        }

        @Override
        public Tips[] newArray(int size) {
            return new Tips[size];
        }
    };

    /**
     * Reads in the order writeToParcel writes. tipId comes both first and last, and both reads get
     * the same value, so removing only the read or only the write shifts every later field.
     */
    protected Tips(Parcel in) {
        tipId = in.readString();
        tipText = in.readString();
        tipType = in.readString();
        tipStartTime = in.readString();
        tipEndTime = in.readString();
        tipTimes = in.readString();
        // The class loader lets readParcelable find ImgTagUrl.CREATOR; a null imgTagUrl that was
        // written reads back as null.
        imgTagUrl = in.readParcelable(ImgTagUrl.class.getClassLoader());
        tipColor = in.readString();
        tipId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // 获取提示图片的大图地址
    public String getBigImgTagUrl() {
        // Returns "" when imgTagUrl is null or tipType is not "4"; otherwise returns bigImgUrl,
        // which itself may be null.
        return null != imgTagUrl ? TYPE_IMG.equals(tipType) ? imgTagUrl.bigImgUrl : "" : "";
    }

    // 获取提示图片的小图地址
    public String getSmallImgTagUrl() {
        return null != imgTagUrl ? TYPE_IMG.equals(tipType) ? imgTagUrl.smallImgUrl : "" : "";
    }

    public String getTipColor() {
        return tipColor;
    }

    public String getTipEndTime() {
        return tipEndTime;
    }

    public String getTipId() {
        return tipId;
    }

    /**
     * 获取tipId如果为空赋值TipText
     * @return tip
     */
    public String getTipIdText() {
        // Only text tips ("3") give a value: tipId, or tipText when tipId is blank. Example:
        // tipType "3", tipId "", tipText "Sale" returns "Sale"; tipType "4" returns "" whatever
        // the other fields hold.
        return !StringUtils.equalsSafe(tipType, TYPE_TEXT) ? "" : StringUtils.isBlank(tipId)
                ? tipText : tipId;
    }

    public String getTipStartTime() {
        return tipStartTime;
    }

    public String getTipText() {
        return tipText;
    }

    public String getTipTimes() {
        return tipTimes;
    }

    public String getTipType() {
        return tipType;
    }

    public void setTipColor(String tipColor) {
        this.tipColor = tipColor;
    }

    public void setTipEndTime(String tipEndTime) {
        this.tipEndTime = tipEndTime;
    }

    public void setTipId(String tipId) {
        this.tipId = tipId;
    }

    public void setTipStartTime(String tipStartTime) {
        this.tipStartTime = tipStartTime;
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
    }

    public void setTipTimes(String tipTimes) {
        this.tipTimes = tipTimes;
    }

    public void setTipType(String tipType) {
        this.tipType = tipType;
    }

    @Override
    public String toString() {
        // tipTimes, tipColor and imgTagUrl are left out of this output.
        return "Tips{" + "tipId=" + tipId + ", tipText='" + tipText + '\'' + ", tipType='"
                + tipType + '\'' + ", tipStartTime='" + tipStartTime + '\'' + ", tipEndTime='"
                + tipEndTime + '\'' + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tipId);
        dest.writeString(tipText);
        dest.writeString(tipType);
        dest.writeString(tipStartTime);
        dest.writeString(tipEndTime);
        dest.writeString(tipTimes);
        // writeParcelable also records the class name, and writes a null imgTagUrl as a null
        // marker.
        dest.writeParcelable(imgTagUrl, flags);
        dest.writeString(tipColor);
        dest.writeString(tipId);
    }

    /**
     * 提示图片实体类
     *
     */
    public static class ImgTagUrl implements Parcelable, Serializable {
        /**
         * 小图片地址
         */
        @Expose
        @SerializedName("smallImgUrl")
        private String smallImgUrl;

        /**
         * 大图片地址
         */
        @Expose
        @SerializedName("bigImgUrl")
        private String bigImgUrl;

        public static final Creator<ImgTagUrl> CREATOR = new Creator<ImgTagUrl>() {
            @Override
            public ImgTagUrl createFromParcel(Parcel in) {
                return new ImgTagUrl(in);
            }

            @Override
            public ImgTagUrl[] newArray(int size) {
                return new ImgTagUrl[size];
            }
        };

        /**
         * The only constructor takes a Parcel. It reads small first, then big, the same order
         * writeToParcel uses.
         */
        protected ImgTagUrl(Parcel in) {
            smallImgUrl = in.readString();
            bigImgUrl = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(smallImgUrl);
            dest.writeString(bigImgUrl);
        }
    }
}
