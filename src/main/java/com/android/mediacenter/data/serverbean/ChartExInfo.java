/*
 * Chart extension data filled by Gson: chart type, six PictureInfo slots, skin picture info and
 * the list of chart contents. The picture and skin getters create and store an empty object when
 * their field is null, so they never return null. getChartType and getChartContents return their
 * fields unchanged and may return null. The class has no Parcel support, so it is built through
 * JSON or the default constructor plus setters.
 */
package com.android.mediacenter.data.serverbean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 榜单扩展字段
 */
public class ChartExInfo {

    // 榜单类型
    @SerializedName("chartType")
    @Expose
    private String chartType;

    // 背景图片
    @SerializedName("backgroundPicture")
    @Expose
    private PictureInfo backgroundPicture;

    // 前景图片
    @SerializedName("frontPicture")
    @Expose
    private PictureInfo frontPicture;

    // 遮罩图片
    @SerializedName("maskingPicture")
    @Expose
    private PictureInfo maskingPicture;

    // 标题图片
    @SerializedName("titlePicture")
    @Expose
    private PictureInfo titlePicture;

    /**
     * Filled by Gson only; no setter is declared, so getSkinPicInfos is the other way it gets a
     * value.
     */
    @SerializedName("skinPicInfos")
    @Expose
    private SkinPicInfos skinPicInfos;

    /**
     * Stores the empty SkinPicInfos it creates, so repeated calls return the same object and
     * changes made to it persist.
     */
    public SkinPicInfos getSkinPicInfos() {
        if (skinPicInfos == null) {
            skinPicInfos = new SkinPicInfos();
        }
        return skinPicInfos;
    }

    // 榜单内的内容列表
    @SerializedName("chartContentList")
    @Expose
    private List<ChartContent> chartContents;

    // 榜单中第一首歌的封面
    @SerializedName("firstContentPic")
    @Expose
    private PictureInfo firstContentPic;

    // 扩展的背景图片
    @SerializedName("extraBackgroundPicture")
    @Expose
    private PictureInfo extraPicture;

    /**
     * No default: a missing JSON key leaves this null.
     */
    public String getChartType() {
        return chartType;
    }

    public void setChartType(String chartType) {
        this.chartType = chartType;
    }

    /**
     * Stores the created PictureInfo, so callers can modify the returned picture in place; the
     * same holds for the other picture getters.
     */
    public PictureInfo getBackgroundPicture() {
        if (backgroundPicture == null) {
            backgroundPicture = new PictureInfo();
        }
        return backgroundPicture;
    }

    public void setBackgroundPicture(PictureInfo backgroundPicture) {
        this.backgroundPicture = backgroundPicture;
    }

    public PictureInfo getFrontPicture() {
        if (frontPicture == null) {
            frontPicture = new PictureInfo();
        }
        return frontPicture;
    }

    public void setFrontPicture(PictureInfo frontPicture) {
        this.frontPicture = frontPicture;
    }

    public PictureInfo getMaskingPicture() {
        if (maskingPicture == null) {
            maskingPicture = new PictureInfo();
        }
        return maskingPicture;
    }

    public void setMaskingPicture(PictureInfo maskingPicture) {
        this.maskingPicture = maskingPicture;
    }

    public PictureInfo getTitlePicture() {
        if (titlePicture == null) {
            titlePicture = new PictureInfo();
        }
        return titlePicture;
    }

    public void setTitlePicture(PictureInfo titlePicture) {
        this.titlePicture = titlePicture;
    }

    /**
     * Returns the list unchanged, possibly null or empty, with no fallback.
     */
    public List<ChartContent> getChartContents() {
        return chartContents;
    }

    public void setChartContents(List<ChartContent> chartContents) {
        this.chartContents = chartContents;
    }

    /**
     * No setter exists, so this is filled only by Gson or by the empty object this getter stores.
     */
    public PictureInfo getFirstContentPic() {
        if (null == firstContentPic) {
            firstContentPic = new PictureInfo();
        }
        return firstContentPic;
    }

    /**
     * Reads the JSON key extraBackgroundPicture, not the field name, and falls back to an empty
     * PictureInfo like the other picture getters.
     */
    public PictureInfo getExtraPicture() {
        if (null == extraPicture) {
            extraPicture = new PictureInfo();
        }
        return extraPicture;
    }

    public void setExtraPicture(PictureInfo extraPicture) {
        this.extraPicture = extraPicture;
    }

}
