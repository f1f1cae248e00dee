/*
 * Cache entry for one online song: its id, an int quality, two long timestamps and the two server
 * responses, audition files and song detail, obtained for it. All members are plain fields with
 * accessors; nothing in the bean compares the timestamps or checks that the stored responses
 * belong to onlineID.
 */
package com.android.mediacenter.musicbase.server.bean.req;

import com.android.mediacenter.musicbase.server.bean.resp.QueryAuditionFilesResp;
import com.android.mediacenter.musicbase.server.bean.resp.QuerySongDetailResp;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.huawei.music.common.core.utils.INoProguard;

/**
 * 缓存的一次在线地址查询结果：歌曲 ID、音质、查询时间和结果
 */
public class OnlineUrlBean implements INoProguard {
    @SerializedName("onlineID")
    @Expose
    private String onlineID;

    @SerializedName("quality")
    @Expose
    private int quality;

    /**
     * Both timestamps are primitive longs, so one that was never set reads as 0, not null; the
     * unit is whatever the setter was given.
     */
    @SerializedName("queryUrlTime")
    @Expose
    private long queryUrlTime;

    @SerializedName("preGetUrlTime")
    @Expose
    private long preGetUrlTime;

    /**
     * The nested responses go into the JSON through their own exposed fields; either may be null,
     * and a null one is left out under default Gson settings.
     */
    @SerializedName("auditionFilesResp")
    @Expose
    private QueryAuditionFilesResp auditionFilesResp;

    @SerializedName("songDetailResp")
    @Expose
    private QuerySongDetailResp songDetailResp;

    public OnlineUrlBean() {
    }

    public String getOnlineID() {
        return onlineID;
    }

    public void setOnlineID(String onlineID) {
        this.onlineID = onlineID;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public long getQueryUrlTime() {
        return queryUrlTime;
    }

    public void setQueryUrlTime(long queryUrlTime) {
        this.queryUrlTime = queryUrlTime;
    }

    public long getPreGetUrlTime() {
        return preGetUrlTime;
    }

    public void setPreGetUrlTime(long preGetUrlTime) {
        this.preGetUrlTime = preGetUrlTime;
    }

    public QueryAuditionFilesResp getAuditionFilesResp() {
        return auditionFilesResp;
    }

    public void setAuditionFilesResp(QueryAuditionFilesResp auditionFilesResp) {
        this.auditionFilesResp = auditionFilesResp;
    }

    public QuerySongDetailResp getSongDetailResp() {
        return songDetailResp;
    }

    public void setSongDetailResp(QuerySongDetailResp songDetailResp) {
        this.songDetailResp = songDetailResp;
    }
}
