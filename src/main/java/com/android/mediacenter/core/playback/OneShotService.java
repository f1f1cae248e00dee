package com.android.mediacenter.core.playback;

import android.content.Context;
import android.content.ServiceConnection;

import androidx.lifecycle.MutableLiveData;

import com.android.mediacenter.data.bean.SongBean;
import com.huawei.music.common.core.utils.INoProguard;

/**
 * 一次性播放服务
 *
 */
public interface OneShotService extends INoProguard {

    /**
     * 绑定一次性播放服务
     */
    boolean bindService(Context context, ServiceConnection conn);

    /**
     * 解绑一次性播放服务
     */
    void unBindService(Context context);

    /**
     * 播放
     *
     * @param song 歌曲
     */
    void play(SongBean song);

    /**
     * 暂停
     */
    void pause();

    /**
     * 停止
     */
    void stop();

    /**
     * are we playing
     *
     * @return boolean
     */
    boolean isPlaying();

    /**
     * is prepared
     *
     * @return boolean
     */
    boolean isOnlinePreparing();

    /**
     * duration
     *
     * @return long
     */
    long duration();

    /**
     * position
     *
     * @return long
     */
    long position();

    /**
     * No format or null rule is set for this id, so code that compares it should allow for null or
     * empty values.
     */
    String getId();

    /**
     * get is OneShot Playing Playing
     *
     * @return instance
     */
    MutableLiveData<Boolean> getIsBufferedOneShotPlaying();
}
