package com.huawei.music.playback;

import com.android.mediacenter.data.bean.SongBean;
import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataBoolean;

/**
 * IMvMixPlayApi
 *
 */
public interface IMvMixPlayApi {

    /**
     * common mix switch
     *
     * @return SafeMutableLiveData
     */
    SafeMutableLiveDataBoolean isSupportMixPlayLiveData();

    /**
     * is need mv play
     *
     * @param songBean bean
     * @return boolean
     */
    boolean isNeedMvPlay(SongBean songBean);

    /**
     * 是否需要跳转无版权页面
     *
     * @param songBean bean
     * @return boolean
     */
    boolean isNoCopyMvPlaySong(SongBean songBean);
}
