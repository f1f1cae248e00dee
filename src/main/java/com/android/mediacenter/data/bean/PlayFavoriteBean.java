/*
 * Holds the content ID and status string returned when an online song is added to favourites, with
 * plain getters and setters and no checks.
 */
package com.android.mediacenter.data.bean;

/**
 * 在线音频：将歌曲添加到"我的收藏"的返回bean
 */
public class PlayFavoriteBean {
    private String contentID;
    private String status;

    public String getContentID() {
        return contentID;
    }

    public String getStatus() {
        return status;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
