/*
 * Declares song-level checks: the best playable quality for a user, block and
 * downloaded-availability tests, a running-playlist lookup by context id, and three
 * isSongUserCanPlay overloads that add a preview flag or network and query flags.
 */
package com.huawei.music.playback;

import com.android.mediacenter.data.bean.ItemBean;
import com.android.mediacenter.data.bean.SongBean;

public interface ISongApi {

    int findCurUserCanPlayQuality(SongBean bean, int quality);

    boolean isBlockSong(SongBean audio);

    boolean isNotAvailableDownloadedSong(ItemBean audio);

    boolean isRunningPlayList(String contextId);

    boolean isSongUserCanPlay(SongBean song, int qualityType);

    boolean isSongUserCanPlay(SongBean song, int qualityType, boolean isForPreview);

    boolean isSongUserCanPlay(SongBean song, int qualityType, boolean mIsCNNetWorkType, boolean mNeedQuery);
}
