/*
 * Declares the enum of comparator kinds that name the sort orders used for local songs, albums,
 * artists, folders, playlists and count- or time-based lists.
 */
package com.huawei.music.localaudiomanager.utils;

/**
 * Declares no method of its own, only the nested enum.
 */
public final class ComparatorFactory {
    /**
     * 比较器类型
     */
    public enum CompTypeEnum {
        /** 本地歌曲 */
        TYPE_LOCAL_SONG,
        /** 本地专辑 */
        TYPE_LOCAL_ALBUM,
        /** 音乐选择器 */
        TYPE_MUSIC_PICKER,
        /** 本地歌手 */
        TYPE_LOCAL_ARTIST,
        /** 本地文件夹 */
        TYPE_LOCAL_FOLDER,
        /** 本地歌曲(添加时间) */
        TYPE_LOCAL_SONG_ADDDATE,
        /** 横屏专辑 */
        TYPE_LAND_ALBUM,
        /** 按专辑内音轨排序 */
        TYPE_SONG_TRACK,
        /** 收藏歌单 */
        TYPE_FAVOR_PLAYLIST,
        /** 按收藏时间排序 */
        TYPE_LIBRARY_CREATE_TIME,
        /** 按歌曲数排序 */
        TYPE_SONG_NUM,
        /** 按歌手歌曲数排序 */
        TYPE_ARTIST_SONG_NUM,
        /** 本地歌手(添加时间) */
        TYPE_LOCAL_ARTIST_ADDDATE,
        /** 本地专辑(添加时间) */
        TYPE_LOCAL_ALBUM_ADDDATE,
        /** 歌手内歌曲排序 */
        TYPE_SONG_BY_ARTIST,
        /** 歌曲排序按播放次数 */
        TYPE_SONG_BY_PLAY_TIMES,
        /** 按收藏栏目数排序 */
        TYPE_FAVOR_COLUMN_NUM,
        /** 按总数排序 */
        TYPE_CUSTOM_NUM,
        /** 按创建时间排序 */
        TYPE_FAVOR_BY_CREATE_TIME,
        /** 按歌曲添加时间排序 */
        TYPE_BY_AUDIO_DATE_ADDED
    }
}
