/*
 * Holds an audio book's contentExInfo as raw JSON text and turns it into an AudioBookExInfo on
 * request. getAudioBookExInfo parses the text again on each call and keeps no result.
 */
package com.android.mediacenter.data.serverbean;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.huawei.music.common.core.utils.GsonUtils;
import com.huawei.music.common.core.utils.INoProguard;

/**
 * 有声书：扩展信息为 JSON 文本
 */
public class AudioBookInfo implements INoProguard {
    @SerializedName("contentExInfo")
    @Expose
    private String contentExInfo;

    public AudioBookInfo() {
    }

    /**
     * Parses with the Gson the caller passes in, while getAudioBookExInfo uses the GsonUtils
     * overload that takes no Gson.
     */
    public static AudioBookInfo fromJson(Gson gson, String json) {
        return GsonUtils.fromJson(gson, json, AudioBookInfo.class);
    }

    public AudioBookExInfo getAudioBookExInfo() {
        // When the parse gives null, the method returns the shared AudioBookExInfo.DEFAULT, so it
        // never returns null.
        AudioBookExInfo info = GsonUtils.fromJson(contentExInfo, AudioBookExInfo.class);
        return info == null ? AudioBookExInfo.DEFAULT : info;
    }

    public String getContentExInfo() {
        return contentExInfo;
    }

    public void setContentExInfo(String contentExInfo) {
        this.contentExInfo = contentExInfo;
    }
}
