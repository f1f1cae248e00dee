/*
 * Gson model of an audition-file query result, extending BaseResp with the play URL, a backup URL
 * array, iv and key strings, audition range strings, file infos and a nested SongInfo.
 * CustomDeserializer parses JSON into this type and then has the SongInfo build its ex info with
 * the same Gson, so the nested song is complete once deserialize returns. Every field is held raw:
 * the audition values stay Strings and the arrays are returned by reference, not copied.
 */
package com.android.mediacenter.musicbase.server.bean.resp;

import com.android.mediacenter.data.serverbean.KFileInfo;
import com.android.mediacenter.data.serverbean.SongInfo;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.huawei.music.common.core.utils.INoProguard;
import com.huawei.music.framework.base.serverbean.BaseResp;
import unnamed.ResponseDeserializer;

import java.lang.reflect.Type;

/**
 * 试听文件地址查询结果：播放地址、备用地址、加密参数、试听片段、分轨文件和歌曲详情
 */
public class QueryAuditionFilesResp extends BaseResp implements INoProguard {
    @SerializedName("songInfo")
    @Expose
    private SongInfo songInfo;

    @SerializedName("fileURL")
    @Expose
    private String fileURL;

    /**
     * The JSON key is spelled bakFileURls and must match what the server sends exactly; a
     * different key would leave this array null.
     */
    @SerializedName("bakFileURls")
    @Expose
    private String[] bakFileURls;

    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("playQuality")
    @Expose
    private String playQuality;

    @SerializedName("iv")
    @Expose
    private String iv;

    @SerializedName("secretKey")
    @Expose
    private String secretKey;

    @SerializedName("copyrightType")
    @Expose
    private String copyrightType;

    /**
     * Held as raw Strings; nothing here parses or validates them, so begin, end and time may be
     * empty or non-numeric.
     */
    @SerializedName("auditionBegin")
    @Expose
    private String auditionBegin;

    @SerializedName("auditionEnd")
    @Expose
    private String auditionEnd;

    @SerializedName("auditionTime")
    @Expose
    private String auditionTime;

    @SerializedName("fileInfos")
    @Expose
    private KFileInfo[] fileInfos;

    public QueryAuditionFilesResp() {
    }

    /**
     * Parses the response, then the ex info of its song; an empty parse gives an empty response.
     */
    public static class CustomDeserializer implements ResponseDeserializer<QueryAuditionFilesResp> {
        @Override
        public QueryAuditionFilesResp deserialize(Gson gson, String json, Type type) {
            // Gson returns null for empty input, and malformed JSON throws out of this method,
            // since nothing here catches the exception.
            QueryAuditionFilesResp resp = gson.fromJson(json, type);
            // Null is swapped for a fresh empty response, so deserialize never returns null and
            // callers must instead find the fields of that response unset.
            if (resp == null) {
                return new QueryAuditionFilesResp();
            }
            // The ex info is built only after the whole response has been parsed, with the same
            // Gson instance; a response without songInfo skips this step.
            if (resp.getSongInfo() != null) {
                resp.getSongInfo().buildContentExInfo(gson);
            }
            return resp;
        }
    }

    public SongInfo getSongInfo() {
        return songInfo;
    }

    public void setSongInfo(SongInfo songInfo) {
        this.songInfo = songInfo;
    }

    public String getFileURL() {
        return fileURL;
    }

    public void setFileURL(String fileURL) {
        this.fileURL = fileURL;
    }

    /**
     * Returns the stored array itself, so changes a caller makes to its elements show up in this
     * response.
     */
    public String[] getBakFileURls() {
        return bakFileURls;
    }

    public void setBakFileURls(String[] bakFileURls) {
        this.bakFileURls = bakFileURls;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPlayQuality() {
        return playQuality;
    }

    public void setPlayQuality(String playQuality) {
        this.playQuality = playQuality;
    }

    public String getIv() {
        return iv;
    }

    public void setIv(String iv) {
        this.iv = iv;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getCopyrightType() {
        return copyrightType;
    }

    public void setCopyrightType(String copyrightType) {
        this.copyrightType = copyrightType;
    }

    public String getAuditionBegin() {
        return auditionBegin;
    }

    public void setAuditionBegin(String auditionBegin) {
        this.auditionBegin = auditionBegin;
    }

    public String getAuditionEnd() {
        return auditionEnd;
    }

    public void setAuditionEnd(String auditionEnd) {
        this.auditionEnd = auditionEnd;
    }

    public String getAuditionTime() {
        return auditionTime;
    }

    public void setAuditionTime(String auditionTime) {
        this.auditionTime = auditionTime;
    }

    public KFileInfo[] getFileInfos() {
        return fileInfos;
    }

    public void setFileInfos(KFileInfo[] fileInfos) {
        this.fileInfos = fileInfos;
    }
}
