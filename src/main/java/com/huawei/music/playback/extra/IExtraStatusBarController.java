package com.huawei.music.playback.extra;

import android.app.Service;
import android.os.Looper;
import android.support.v4.media.session.MediaSessionCompat;

import com.huawei.music.common.core.utils.INoProguard;

/**
 *  ExtraStatusBarController接口
 */
public interface IExtraStatusBarController extends INoProguard {

    /**
     * init method
     * @param service service
     * @param token token
     * @param mBackService mBackService
     */
    void init(Service service, MediaSessionCompat.Token token, Looper mBackService);

    /**
     * 取消通知
     */
    void cancleNotification();

    /**
     * 清除更新标志
     */
    void clearFlag();

    /**
     * 创建空通知
     */
    void createEmptyNotification();

    /**
     *  创建RemoteView
     */
    void createRemoteView();

    /**
     * 接口是否在创建消息
     *
     * @return boolean
     */
    boolean isCreating();

    /**
     * 接口是否有通知
     *
     * @return 是否有通知
     */
    boolean isHasNotification();

    /**
     * 创建loading消息
     */
    void createLoadingNotification();

    /**
     * 刷新通知
     *
     * @param delay 延迟时间
     */
    void queueNextRefresh(long delay);
}
