/*
 * Maps the extended info of a VIP card from server JSON into plain fields: string settings for
 * rows, view, action and layout, a masking picture, a content type and a list of song items.
 * Callers read the fields through getters, and getFirstSongImg derives one value from the first
 * song item. Unlike the layout beans it is not Parcelable, so it moves only as JSON or in memory.
 */
package com.android.mediacenter.data.serverbean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.huawei.music.common.core.utils.ArrayUtils;

import java.util.List;

/**
 * vip会员的extendinfo
 */
public class VipCardExInfo {
    /**
     * One instance shared by every caller that uses DEFAULT; a setter call, or the lazy
     * getMaskingPicture call, on it changes what all of those callers see.
     */
    public static final VipCardExInfo DEFAULT = new VipCardExInfo();
    /**
     * 行数
     */
    @Expose
    @SerializedName("rowNum")
    private String rowNum;

    /**
     * 展现类型
     */
    @Expose
    @SerializedName("viewType")
    private String viewType;

    /**
     * 跳转类型
     */
    @Expose
    @SerializedName("actionType")
    private String actionType;

    /**
     * 跳转链接
     */
    @Expose
    @SerializedName("actionURL")
    private String actionURL;

    /**
     * 布局
     */
    @Expose
    @SerializedName("layout")
    private String layout;

    /**
     * 遮盖图片
     */
    @Expose
    @SerializedName("maskingPicture")
    private PictureInfo maskingPicture;

    /**
     * 内容类型
     */
    @Expose
    @SerializedName("contentType")
    private String contentType;

    /**
     * vip推荐歌曲
     */
    @Expose
    @SerializedName("contents")
    private List<VipChildSongItem> contents;

    public String getRowNum() {
        return rowNum;
    }

    public void setRowNum(String rowNum) {
        this.rowNum = rowNum;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getActionURL() {
        return actionURL;
    }

    public void setActionURL(String actionURL) {
        this.actionURL = actionURL;
    }

    public String getLayout() {
        return layout;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    /**
     * Creates and keeps an empty PictureInfo on the first call when JSON supplied none, so callers
     * never get null here and later calls return that same object.
     */
    public PictureInfo getMaskingPicture() {
        if (maskingPicture == null) {
            maskingPicture = new PictureInfo();
        }
        return maskingPicture;
    }

    public void setMaskingPicture(PictureInfo maskingPicture) {
        this.maskingPicture = maskingPicture;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public List<VipChildSongItem> getContents() {
        return contents;
    }

    public void setContents(List<VipChildSongItem> contents) {
        this.contents = contents;
    }

    /**
     * Asks ArrayUtils.getItem for item 0 of contents and returns that item's big image URL; when
     * getItem returns null, the result is an empty string instead.
     */
    public String getFirstSongImg() {
        VipChildSongItem childSongBean = ArrayUtils.getItem(contents, 0);
        if (childSongBean != null) {
            return childSongBean.getPictureInfo().getBigImgURL();
        }
        return "";
    }
}
