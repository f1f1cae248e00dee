package com.huawei.music.playback;

import com.android.mediacenter.data.bean.SongBean;

import unnamed.AudioAdCallback;

/**
 * 播放广告操作接口
 *
 */
public interface IAudioAdPlayMgr {
    /**
     * 缓存中查找广告资源
     *
     * @param songBean the song
     */
    void queryAudioAd(SongBean songBean);

    /**
     * 播放动作检查
     *
     * @return CheckStatus
     */
    boolean checkPlayAction(boolean isCheckCurSong);

    /**
     * 增加播放音频时长
     *
     * @param mediaId id
     * @param audioAdResp 歌曲
     * @param playTime 播放时长
     */
    void countPlayedTime(String mediaId, SongBean audioAdResp, long playTime);

    /**
     * 停止广告播放
     */
    void stopAudioPlay();

    /**
     * 检查广告
     *
     * @param audioAdCallback audioAdCallback
     * @param mediaId mediaId
     * @param songBean bean
     */
    void checkAudioAdPlay(AudioAdCallback audioAdCallback, String mediaId, SongBean songBean);

    /**
     * 是否初始化广告播放
     *
     * @return 是否已初始化
     */
    boolean isAdPlayInited();
}
