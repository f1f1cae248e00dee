package com.android.mediacenter.playback.interfaces;

import com.android.mediacenter.core.playback.OneShotService;
import com.android.mediacenter.playback.controller.IMediaController;
import com.huawei.music.common.core.function.ValueFunction;
import com.huawei.music.framework.core.context.MusicContext;
import com.huawei.music.playback.IOnlineSongCacheApi;
import com.huawei.music.service.PlayServiceHelper;

/**
 * Entry to the playback component: the media controller, the one-shot service and the online
 * song cache.
 */
public interface IPlayServiceHelper {
    static IPlayServiceHelper inst() {
        return PlayServiceHelper.inst();
    }

    /**
     * Applies func on the current MusicContext; null when there is none.
     */
    static <R> R applyOnMusicContextR(ValueFunction<MusicContext, R> func) {
        MusicContext mc = MusicContext.getInstance();
        return mc != null && func != null ? func.apply(mc) : null;
    }

    IOnlineSongCacheApi getIOnlineSongCacheApi();

    IMediaController getMediaControl();

    OneShotService getOneShotService();
}
