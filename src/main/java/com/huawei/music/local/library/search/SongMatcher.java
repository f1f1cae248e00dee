/*
 * Decides whether one song matches a keyword on one field and wraps a match in a SearchResult of
 * the matching type. Each matcher checks a name field case-insensitively. For keywords with no CJK
 * characters, it then tries a second field read from SongItem. A null return means no match, which
 * LocalSearchHelper skips.
 */
package com.huawei.music.local.library.search;

import com.huawei.music.common.core.utils.CharsetUtils;
import com.huawei.music.common.core.utils.StringUtils;

import java.util.Locale;

import unnamed.SongItem;

/**
 * 歌曲匹配器.
 */
public final class SongMatcher {

    /**
     * 匹配专辑.
     *
     * @param song    歌曲对象
     * @param keyword 关键字
     * @return 结果对象
     */
    public static SearchResult matchAlbum(SongItem song, String keyword) {
        // Example: keyword "zh" can match through the prefix field, but a keyword containing CJK
        // characters is checked against the album name only.
        String albumName = song.getAlbum();
        String albumNamePY = song.getAlbumPrefix();
        if (containsIgnoreCase(albumName, keyword)
                || (!CharsetUtils.containsCjk(keyword) && containsIgnoreCase(albumNamePY, keyword))) {
            return new SearchResult(200, song);
        }
        return null;
    }

    /**
     * Returns false for an empty source; otherwise it checks whether the source contains the
     * target after both are lowercased in the English locale.
     */
    private static boolean containsIgnoreCase(String source, String target) {
        return !StringUtils.isEmptyChars(source)
                && source.toLowerCase(Locale.ENGLISH).contains(target.toLowerCase(Locale.ENGLISH));
    }

    /**
     * 匹配歌曲.
     *
     * @param song    歌曲对象
     * @param keyword 关键字
     * @return 结果对象
     */
    public static SearchResult matchSong(SongItem song, String keyword) {
        // Despite the method's name, this checks the singer and its prefix field and returns an
        // artist result (100).
        String title = song.getSinger();
        String titlePY = song.getSingerPrefix();
        if (containsIgnoreCase(title, keyword)
                || (!CharsetUtils.containsCjk(keyword) && containsIgnoreCase(titlePY, keyword))) {
            return new SearchResult(100, song);
        }
        return null;
    }

    /**
     * 匹配文件夹.
     *
     * @param song    歌曲对象
     * @param keyword 关键字
     * @return 结果对象
     */
    public static SearchResult matchFolder(SongItem song, String keyword) {
        // Checks the song title and its pinyin field and returns a type 300 result, which
        // SearchResult treats as a song.
        String namePath = song.getTitle();
        String namePathPY = song.getPinyinName();
        if (containsIgnoreCase(namePath, keyword)
                || (!CharsetUtils.containsCjk(keyword) && containsIgnoreCase(namePathPY, keyword))) {
            return new SearchResult(300, song);
        }
        return null;
    }
}
