/*
 * Holds one local search hit: an artist (type 100), an album (type 200) or a song (any other
 * type), built from the song that matched. The constructor picks the title and subtitle by type.
 * getKey gives the key LocalSearchHelper uses to merge duplicates, and toItem turns the hit into a
 * list row. Artist and album hits gain extra songs through addSource, while toItem reads only the
 * first song passed to the constructor.
 */
package com.huawei.music.local.library.search;

import com.android.mediacenter.data.bean.ItemBean;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.local.library.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.SongItem;

/**
 * 搜索结果，专辑和歌手需要记录搜索源.
 */
public class SearchResult {
    // 100: 歌手，200: 专辑，其余为歌曲
    private int type;

    /**
     * Songs merged into this artist or album hit; the constructor's song is also added here by
     * collectResult.
     */
    private List<SongItem> sourceList = new ArrayList<SongItem>();

    private String title;

    private String subtitle;

    /**
     * Song that created this hit; every title, id and source-type lookup reads it.
     */
    private SongItem source;

    SearchResult(int type, SongItem song) {
        this.type = type;
        String subtitle;
        this.source = song;
        if (type == 100) {
            title = song.getSinger();
            subtitle = ResUtils.getStringSafe(R.string.local_song_singer);
        } else if (type == 200) {
            title = song.getAlbum();
            subtitle = song.getSinger();
        } else {
            title = song.getTitle();
            subtitle = ArtistNameUtils.formatArtistDisplay(song.getSinger(), song.getAlbum());
        }
        this.subtitle = subtitle;
    }

    /**
     * Example: type 100 and singer "Adele" give 195 + "Adele" = "195Adele". A blank id gives "",
     * which makes collectResult drop the hit.
     */
    private String buildKey(String id) {
        if (StringUtils.isEmptyChars(id)) {
            return "";
        }
        // type 与 95 先按整数相加，再拼接 id
        return type + 95 + id;
    }

    /**
     * Example: an album "Blue" from source type "104" gives "audio_200_Blue". The same album from
     * another source gives "download_200_Blue", so the two stay separate results.
     */
    private String buildSourceKey(String id) {
        if (StringUtils.isEmptyChars(id)) {
            return "";
        }
        return getSourceType() + "_" + type + "_" + id;
    }

    /**
     * Content type mapping: artist 1001, album 1003, raised to 1002 and 1004 when the source type
     * is "audio".
     */
    private ItemBean buildItem() {
        ItemBean item = new ItemBean();
        item.setTitle(this.title);
        item.setSubTitle(subtitle);
        int songType;
        if (100 == type) {
            item.setContentID(source.getArtistId());
            songType = 1001;
        } else {
            item.setContentID(source.getAlbumId());
            songType = 1003;
        }
        if ("audio".equals(getSourceType())) {
            songType = 100 == type ? 1002 : 1004;
        }
        item.setContentType(songType);
        return item;
    }

    private String getSourceType() {
        String sourceType = "download";
        if ("104".equals(source.getSourceType())) {
            sourceType = "audio";
        }
        return sourceType;
    }

    public int getType() {
        return type;
    }

    /**
     * Case-insensitive position of keyword in the title, -1 when absent or when the title is null;
     * keyword must not be null.
     */
    public int indexOfKeyword(String keyword) {
        if (this.title == null) {
            return -1;
        }
        return this.title.toLowerCase(Locale.ENGLISH).indexOf(
                keyword.toLowerCase(Locale.ENGLISH));
    }

    public void addSource(SongItem source) {
        sourceList.add(source);
    }

    /**
     * 转换为列表项.
     *
     * @return ItemBean
     */
    public ItemBean toItem() {
        // Artist and album hits get a new row; song hits reuse the row of their source song.
        if (type == 100 || type == 200) {
            return buildItem();
        } else {
            return source.getItemBean();
        }
    }

    /**
     * Artist keys leave out the source type, so one singer merges across sources, while album and
     * song keys keep sources apart. A song key always contains "_", so it is never blank.
     */
    public String getKey() {
        if (type == 100) {
            return buildKey(source.getSinger());
        } else if (type == 200) {
            return buildSourceKey(source.getAlbum());
        } else {
            return buildSourceKey(source.getId()
                    + "_" + source.getFilePath());
        }
    }
}
