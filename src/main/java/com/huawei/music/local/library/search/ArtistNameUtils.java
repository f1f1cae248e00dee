package com.huawei.music.local.library.search;

import android.text.TextUtils;

import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.local.library.R;

/**
 * 歌手名称显示.
 */
public final class ArtistNameUtils {

    /**
     * 格式化显示内容.
     *
     * @param author 作者/歌手
     * @param album  专辑
     * @return 要显示的内容
     */
    public static String formatArtistDisplay(String author, String album) {
        // A missing or "<unknown>" album gives the artist alone; otherwise the result is "artist -
        // album". The artist part is never empty.
        if (TextUtils.isEmpty(nonEmptyOrBlank(album))) {
            return nonEmptyArtist(author);
        }
        return nonEmptyArtist(author) + " - " + nonEmptyOrBlank(album);
    }

    public static boolean isUnknownArtist(String name) {
        // The comparison ignores case, and null gives false.
        return "<unknown>".equalsIgnoreCase(name);
    }

    /**
     * 返回非空.
     *
     * @param name 待判断的名字
     * @return 如果为未知歌手或者Null, 则返回未知歌手的翻译, 否则返回name
     */
    public static String nonEmptyArtist(String name) {
        if (TextUtils.isEmpty(name) || isUnknownArtist(name)) {
            return ResUtils.getStringSafe(R.string.unknown_artist_name);
        }
        return name;
    }

    /**
     * 返回非空.
     *
     * @param name 待判断的名字
     * @return 如果为未知歌手或者Null, 则返回 "", 否则返回name
     */
    public static String nonEmptyOrBlank(String name) {
        // The "<unknown>" check is shared with artists, so an album with that name is blanked too.
        if (TextUtils.isEmpty(name) || isUnknownArtist(name)) {
            return "";
        }
        return name;
    }
}
