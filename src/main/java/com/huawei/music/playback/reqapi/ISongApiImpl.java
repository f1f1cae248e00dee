package com.huawei.music.playback.reqapi;

import com.android.mediacenter.data.bean.ItemBean;
import com.android.mediacenter.data.bean.SongBean;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.INoProguard;
import com.huawei.music.playback.ISongApi;

/** 歌曲相关接口的默认实现 */
public class ISongApiImpl implements INoProguard, ISongApi {
    private static final String TAG = "ISongApiImpl";

    public ISongApiImpl() {
        AppLogger.info(TAG, "init. ");
    }

    /**
     * canPlay method
     *
     * @param songBean SongBean
     * @param playQuality (HR、SQ)
     * @param isDlnaLocal isDlnaLocal
     * @param isDlnaRemote isDlnaRemote
     * @return boolean
     */
    @Override
    public boolean isSongUserCanPlay(
            SongBean songBean, int playQuality, boolean isDlnaLocal, boolean isDlnaRemote) {
        // Every overload allows playback regardless of song, quality or DLNA flags.
        return true;
    }

    @Override
    public boolean isSongUserCanPlay(SongBean songBean, int playQuality, boolean playCache) {
        return true;
    }

    /**
     * canPlay method
     *
     * @param track SongBean
     * @param playQuality 播放品质
     * @return boolean
     */
    @Override
    public boolean isSongUserCanPlay(SongBean track, int playQuality) {
        return true;
    }

    @Override
    public boolean isNotAvailableDownloadedSong(ItemBean song) {
        // No downloaded song is treated as unavailable.
        return false;
    }

    @Override
    public boolean isRunningPlayList(String playlistId) {
        // No playlist is ever reported as running, and isBlockSong blocks nothing.
        return false;
    }

    @Override
    public boolean isBlockSong(SongBean songBean) {
        return false;
    }

    /**
     * 根据传入的播放品质获取可播放的最高品质
     *
     * @param kSong 传入歌曲
     * @param playQuality 传入品质
     * @return int 可播放的最高品质
     */
    @Override
    public int findCurUserCanPlayQuality(SongBean kSong, int playQuality) {
        // Returns the requested quality unchanged, so passing 3 returns 3. No lower quality is
        // chosen.
        return playQuality;
    }
}
