package com.huawei.music.core.playback;

import android.app.Activity;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Playback provider looked up through ARouter. The play mode and status are returned as
 * MutableLiveData, so holders can also set values.
 */
public interface PlaybackService extends IProvider {

    /**
     * 将Activity挂载到Service
     *
     * @param activity attach in activity
     * @param playing attach flag
     */
    void attachToActivity(Activity activity, boolean playing);

    /**
     * 返回播放上是否已经挂载 Activity
     *
     * @param activity play back which service is listening
     * @return playback on activity
     */
    boolean isPlayingOn(Activity activity);

    /**
     * 返回Activity是否已挂载到Service
     *
     * @param activity activity to check
     * @return whether attached
     */
    boolean isAttachedTo(Activity activity);


    /**
     * 返回Play Mode LiveData
     *
     * @return play mode
     */
    MutableLiveData<Integer> getPlayMode();

    /**
     * 返回播放状态Service LiveData
     *
     * @return play status
     */
    MutableLiveData<Integer> getPlayStatus();
}
