/*
 * Builds string keys by joining a song name, a singer name and, optionally, a song id with "|",
 * skipping each part that is empty. Both overloads follow the same rule, so the three-argument
 * form with an empty id yields the same key as the two-argument form.
 */
package com.huawei.music.download.entity;

import com.huawei.music.common.core.utils.StringUtils;

public final class DownloadKeys {

    /**
     * 拼接成字符串
     *
     * @param songName
     *            歌曲名
     * @param singerName
     *            歌手名
     * @return 拼接后的字符串
     */
    public static String join(String songName, String singerName) {
        StringBuilder key = new StringBuilder();

        if (!StringUtils.isEmptyChars(songName)) {
            key.append(songName);
        }
        // A separator is written only before a part that is present, so when only the singer is
        // present the key starts with the bar, as in "|Singer".
        if (!StringUtils.isEmptyChars(singerName)) {
            key.append("|");
            key.append(singerName);
        }

        return key.toString();
    }

    /**
     * 拼接成字符串
     *
     * @param songName
     *            歌曲名
     * @param singerName
     *            歌手名
     * @param songId
     *            歌曲id
     * @return 拼接后的字符串
     */
    public static String join(String songName, String singerName, String songId) {
        StringBuilder key = new StringBuilder();

        if (!StringUtils.isEmptyChars(songName)) {
            key.append(songName);
        }
        if (!StringUtils.isEmptyChars(singerName)) {
            key.append("|");
            key.append(singerName);
        }
        // The id always comes last, so a name, a singer and the id 42 give "Song|Singer|42".
        if (!StringUtils.isEmptyChars(songId)) {
            key.append("|");
            key.append(songId);
        }

        return key.toString();
    }
}
