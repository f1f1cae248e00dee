package com.huawei.music.playback;

import com.android.mediacenter.data.bean.SongBean;

/**
 * 青少年模式
 *
 */
public interface IMinorsProtectionApi {
    /**
     * 是否满足播放条件
     *
     * @param songBean songBean
     * @param shouldExit 网络视频键是否无需退出动画，true：退出 false：退出无动画
     * @return 是否满足播放条件
     */
    boolean checkProtectedState(SongBean songBean, boolean shouldExit);

    /**
     * 进入青少模式提醒框
     */
    void showMinorsProtectionDialog();
}
