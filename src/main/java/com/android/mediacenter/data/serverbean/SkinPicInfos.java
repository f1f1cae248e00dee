/*
 * Holds the skin styles for six chart ids, skinStyle5 to skinStyle10, filled from JSON by Gson,
 * and picks one of them for a given chart id. There are no setters, so the fields are set only by
 * deserialization.
 */
package com.android.mediacenter.data.serverbean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.core.utils.NumberUtils;

/**
 * 换肤图片链接地址
 *
 */
public class SkinPicInfos {

    @Expose
    @SerializedName("skinStyle5")
    private SkinStyle skinStyle5;

    @Expose
    @SerializedName("skinStyle6")
    private SkinStyle skinStyle6;

    @Expose
    @SerializedName("skinStyle7")
    private SkinStyle skinStyle7;

    @Expose
    @SerializedName("skinStyle8")
    private SkinStyle skinStyle8;

    @Expose
    @SerializedName("skinStyle9")
    private SkinStyle skinStyle9;

    @Expose
    @SerializedName("skinStyle10")
    private SkinStyle skinStyle10;

    /**
     * getChartSkinStyle Bean类对象 换肤
     * @param chartId 根据chartid得到换肤模式
     * @return 换肤对象
     */
    public SkinStyle getChartSkinStyle(String chartId) {
        if (StringUtils.isBlank(chartId)) {
            return null;
        }
        // The string from StringUtils.extractDigits goes to NumberUtils.parseInt with 0 as its
        // second argument. Results from 5 to 10 pick the matching field. Any other number, 0
        // included, returns null, and so does a blank chartId above.
        switch (NumberUtils.parseInt(StringUtils.extractDigits(chartId), 0)) {
            case 5:
                return skinStyle5;
            case 6:
                return skinStyle6;
            case 7:
                return skinStyle7;
            case 8:
                return skinStyle8;
            case 9:
                return skinStyle9;
            case 10:
                return skinStyle10;
            default:
                return null;
        }
    }
}
