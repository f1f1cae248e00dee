package com.huawei.music.localaudiomanager.utils;

import android.provider.MediaStore;
import android.text.TextUtils;

import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.localaudiomanager.R;

/**
 * 歌手名称工具类
 */
public final class ArtistNameUtils {
    /**
     * 构造歌手显示名称
     *
     * @param artistName 歌手名称
     * @param album      专辑名称
     * @return 歌手名称
     */
    public static String buildDisplayName(String artistName, String album) {
        // The album is dropped when it is empty or the MediaStore unknown placeholder, giving just
        // the artist instead of "artist - album".
        if (TextUtils.isEmpty(emptyIfUnknown(album))) {
            return getDisplayArtist(artistName);
        } else {
            return getDisplayArtist(artistName) + " - " + emptyIfUnknown(album);
        }
    }

    /**
     * 是否为未知歌手
     *
     * @param artistName 歌手名称
     * @return 是否为未知歌手
     */
    public static boolean isUnknownArtist(String artistName) {
        // This compares case-insensitively against the MediaStore unknown placeholder.
        return MediaStore.UNKNOWN_STRING.equalsIgnoreCase(artistName);
    }

    /**
     * 获取需要展示歌手
     *
     * @param artistName 歌手名称
     * @return 展示歌手
     */
    public static String getDisplayArtist(String artistName) {
        if (TextUtils.isEmpty(artistName) || isUnknownArtist(artistName)) {
            // Empty and unknown artists both show the localized unknown-artist text.
            return ResUtils.getStringSafe(R.string.unknown_artist_name);
        }

        return artistName;
    }

    /**
     * 名称为空或未知时返回空字符串
     *
     * @param str 名称
     * @return 处理后的名称
     */
    public static String emptyIfUnknown(String str) {
        // The same unknown check applies to any name passed in, including album names.
        if (TextUtils.isEmpty(str) || isUnknownArtist(str)) {
            return "";
        }
        return str;
    }
}
