/*
 * Eagerly created singleton whose constructor looks up the "music_playBack" component in
 * MusicContext's component repository and keeps its IPlayBackBusiness interface. Each accessor
 * then delegates to that interface. When the interface was not found, the accessor logs an error
 * and returns a fallback: an empty string, a new empty list or false. The lookup runs once, when
 * the class is initialized. isLoggedIn does not use the business interface and returns the init
 * environment's China-region flag.
 */
package com.huawei.music.playback.impl;

import com.android.mediacenter.data.bean.PlayFavoriteBean;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.framework.core.context.MusicContext;
import com.huawei.music.framework.core.kernel.InitEnvironment;
import com.huawei.music.playback.IPlayBackBusiness;

import java.util.ArrayList;
import java.util.List;

import unnamed.ComponentManager;

/**
 *  播放业务接口获取帮助类
 */
public class PlayBusinessHelper {

    /**
     * Built during class initialization, so the constructor's lookup happens on first use of the
     * class.
     */
    private static final PlayBusinessHelper INSTANCE = new PlayBusinessHelper();

    /**
     * Package-private and not final; null when the component or its interface was unavailable at
     * construction.
     */
    IPlayBackBusiness playBusiness;

    private PlayBusinessHelper() {
        MusicContext musicContext = MusicContext.getInstance();
        // Only MusicContext is null-checked. The result of getComponentRepository() is used directly.
        ComponentManager cm = musicContext == null ? null :
                musicContext.getComponentRepository().getComponent("music_playBack");
        // cm is null when either MusicContext was absent or the repository had no such component.
        if (cm != null) {
            playBusiness = cm.getInterface(IPlayBackBusiness.class);
        }
        // Warns once at construction; the accessors still log again on every call while the field
        // is null.
        if (playBusiness == null) {
            AppLogger.warn("PlayBusinessHelper", "getPlayBusinessControl error");
        }
    }

    public static PlayBusinessHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 获取服务端配置
     *
     * @param config 配置项
     * @return 配置值，业务接口不可用时返回空字符串
     */
    public String getServerConfig(String config) {
        if (null != playBusiness) {
            return playBusiness.getServerConfig(config);
        } else {
            AppLogger.error("PlayBusinessHelper", "mPlayBusiness == null!");
            // An empty string rather than null, so callers can use the result without a null
            // check.
            return "";
        }
    }

    /**
     * getPlayBusiness
     *
     * @return IPlayBackBusiness
     */
    public IPlayBackBusiness getPlayBusiness() {
        if (null != playBusiness) {
            return playBusiness;
        } else {
            // Callers get null when the interface was unavailable and must check for it.
            return null;
        }
    }

    /**
     * 获取所有 已收藏的非定制歌曲
     *
     * @return 收藏的非定制歌曲列表
     */
    public List<PlayFavoriteBean> getAllFavorites() {
        if (playBusiness != null) {
            return playBusiness.getAllFavorite();
        } else {
            AppLogger.error("PlayBusinessHelper", "mPlayBusiness == null!");
            // A fresh mutable list on each call, so a caller may change it without affecting other
            // callers.
            return new ArrayList<>();
        }
    }

    /**
     * get cached song favorite
     *
     * @return list
     */
    public List<PlayFavoriteBean> getCachedFavorites() {
        if (playBusiness != null) {
            return playBusiness.getAllFavoriteCache();
        } else {
            AppLogger.error("PlayBusinessHelper", "mPlayBusiness == null!");
            return new ArrayList<>();
        }
    }

    /**
     * 用户是否vip
     *
     * @return 是否vip
     */
    public boolean isVip() {
        if (playBusiness != null) {
            return playBusiness.isVip();
        } else {
            AppLogger.error("PlayBusinessHelper", "mPlayBusiness == null!");
            // A missing business interface counts as a non-VIP user.
            return false;
        }
    }

    /**
     * isHwId
     *
     * @return boolean
     */
    public boolean isLoggedIn() {
        MusicContext context = MusicContext.getInstance();

        // A missing context or a missing init environment both count as not logged in.
        if (context == null) {
            return false;
        }

        InitEnvironment initEnvironment = context.getInitEnvironment();
        if (initEnvironment == null) {
            return false;
        }

        // The result is exactly the environment's China-region flag.
        return initEnvironment.isChinaRegion();
    }
}
