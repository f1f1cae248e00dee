/*
 * Gson model of a song-detail query result: a BaseResp carrying one SongInfo. Its
 * CustomDeserializer mirrors the audition-file one, parsing with the given Type and then building
 * the song's ex info with the same Gson.
 */
package com.android.mediacenter.musicbase.server.bean.resp;

import com.android.mediacenter.data.serverbean.SongInfo;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.huawei.music.common.core.utils.INoProguard;
import com.huawei.music.framework.base.serverbean.BaseResp;
import unnamed.ResponseDeserializer;

import java.lang.reflect.Type;

/**
 * 歌曲详情查询结果
 */
public class QuerySongDetailResp extends BaseResp implements INoProguard {
    @SerializedName("songInfo")
    @Expose
    private SongInfo songInfo;

    public QuerySongDetailResp() {
    }

    /**
     * Parses the response, then the ex info of its song; an empty parse gives an empty response.
     */
    public static class CustomDeserializer implements ResponseDeserializer<QuerySongDetailResp> {
        @Override
        public QuerySongDetailResp deserialize(Gson gson, String json, Type type) {
            // Empty input makes Gson return null, which is replaced by an empty response so
            // deserialize never returns null; malformed JSON throws out of this method.
            QuerySongDetailResp resp = gson.fromJson(json, type);
            if (resp == null) {
                return new QuerySongDetailResp();
            }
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
}
