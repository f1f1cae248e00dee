/*
 * Holds a link target read from JSON as three strings, appLink, quickLink and type, with plain
 * getters and setters. Unlike most beans here it is not Parcelable. It does no checks, so any
 * field stays null when it is absent from the payload.
 */
package com.android.mediacenter.data.serverbean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * OuterLink Bean 类 内链跳转地址
 *
 */
public class OuterLink {

    /**
     * 内链链接
     */
    @Expose
    @SerializedName("appLink")
    private String appLink;

    /**
     * 内链快捷
     */
    @Expose
    @SerializedName("quickLink")
    private String quickLink;

    @Expose
    @SerializedName("type")
    private String type;

    public String getAppLink() {
        return appLink;
    }

    public String getQuickLink() {
        return quickLink;
    }

    public String getType() {
        return type;
    }

    public void setAppLink(String appLink) {
        this.appLink = appLink;
    }

    public void setQuickLink(String quickLink) {
        this.quickLink = quickLink;
    }

    public void setType(String type) {
        this.type = type;
    }
}
