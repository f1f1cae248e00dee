/*
 * Maps a sort type to the comparator that SortProcessor uses. Every constant, and the default
 * branch as well, yields a new MusicPickerComp, so the comparator always expects ArrayList<Object>
 * items whatever type is requested.
 */
package com.huawei.music.components.sort;

import com.huawei.music.components.sort.impl.MusicPickerComp;

import java.util.Comparator;

public final class ComparatorFactory {
    /**
     * Returns Comparator<?>, so callers must cast the result. A null compType throws
     * NullPointerException at the switch.
     */
    public static Comparator<?> createComparator(ComparatorFactory.CompTypeEnum compType) {
        switch (compType) {
            case TYPE_MUSIC_PICKER: return new MusicPickerComp();
            default:return new MusicPickerComp();
        }
    }
    /* 排序类型：
      本地歌曲-歌名 本地歌曲-添加时间
      本地专辑-专辑名 本地专辑-添加时间
      本地歌手-歌手名 本地歌手-添加时间
      本地文件夹-文件夹名
       */
    public enum CompTypeEnum {
        TYPE_LOCAL_SONG,
        TYPE_LOCAL_ALBUM,
        TYPE_MUSIC_PICKER,
        TYPE_LOCAL_ARTIST,
        TYPE_LOCAL_FOLDER,
        TYPE_LOCAL_SONG_ADDDATE,
        TYPE_LAND_ALBUM,
        TYPE_SONG_TRACK,
        TYPE_FAVOR_PLAYLIST,
        TYPE_LIBRARY_CREATE_TIME,
        TYPE_SONG_NUM,
        TYPE_ARTIST_SONG_NUM,
        TYPE_LOCAL_ARTIST_ADDDATE,
        TYPE_LOCAL_ALBUM_ADDDATE,
        TYPE_SONG_BY_ARTIST,
        TYPE_SONG_BY_PLAY_TIMES,
        TYPE_FAVOR_COLUMN_NUM,
        TYPE_CUSTOM_NUM,
        TYPE_FAVOR_BY_CREATE_TIME,
        TYPE_BY_AUDIO_DATE_ADDED
    }
}
