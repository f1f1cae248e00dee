/*
 * Passes the filter screen's calls through to the local audio manager interaction, which each
 * method fetches again from LocalAudioManagerComponentHelper. When that interaction is null, every
 * method logs a warning and does nothing further, and the getter returns 0. The filter time goes
 * through unchanged in both directions. displayHiddenAudios subscribes to the stream it gets back
 * and shows a toast that depends on the Boolean it emits. Errors are only logged.
 */
package com.huawei.music.local.library.setting.filter;

import com.huawei.music.common.core.log.Logger;
import com.huawei.music.framework.ui.mvvm.AbsBaseViewData;
import com.huawei.music.framework.ui.mvvm.AbsBaseViewModel;
import com.huawei.music.local.library.R;
import com.huawei.music.localaudiomanagerapi.LocalAudioManagerComponentHelper;
import com.huawei.music.localaudiomanagerapi.LocalAudioManagerInteraction;

import io.reactivex.functions.Consumer;
import unnamed.ToastUtils;

public class MusicFilterViewModel extends AbsBaseViewModel {
    /**
     * Raw Consumer, so accept takes an Object and casts it to Boolean. True shows the "displayed
     * again" message and false shows the "no hidden songs" message.
     */
    private static class HiddenAudiosCallback implements Consumer {
        public void onResult(Boolean result) {
            ToastUtils.showShortToastRes(result
                    ? R.string.display_removed_songs_again : R.string.no_hidden_songs);
        }

        @Override
        public void accept(Object object) throws Exception {
            onResult((Boolean) object);
        }
    }

    /**
     * Errors are only logged, so the user sees no toast when the request fails.
     */
    private static void onHiddenAudiosError(Throwable throwable) throws Exception {
        Logger.warn("MusicFilterViewModel", "displayHiddenAudios throwable is " + throwable.toString());
    }

    @Override
    protected void reload() {
    }

    /**
     * 获取过滤时长
     */
    public int getFilterTime() {
        LocalAudioManagerInteraction assetsInteraction =
                LocalAudioManagerComponentHelper.getInstance().getInteraction();
        if (assetsInteraction != null) {
            // The fragment divides this value by 1000; without an interaction it gets 0, and the
            // bar starts at 0 seconds.
            return assetsInteraction.getFilterTime();
        } else {
            Logger.warn("MusicFilterViewModel",
                    "getFilterTime assetsInteraction is null");
            return 0;
        }
    }

    /**
     * 重新显示
     */
    public void displayHiddenAudios() {
        LocalAudioManagerInteraction assetsInteraction =
                LocalAudioManagerComponentHelper.getInstance().getInteraction();
        if (assetsInteraction != null) {
            // Passing an error consumer to subscribe keeps failures out of RxJava's global error
            // handler and sends them to the warning log instead.
            assetsInteraction.displayHiddenAudios(0)
                    .subscribe(new HiddenAudiosCallback(),
                            throwable -> onHiddenAudiosError(throwable));
        } else {
            Logger.warn("MusicFilterViewModel",
                    "displayHiddenAudios assetsInteraction is null");
        }
    }

    /**
     * 设置 过滤时长
     */
    public void setFilterTime(int filterSeconds) {
        LocalAudioManagerInteraction assetsInteraction =
                LocalAudioManagerComponentHelper.getInstance().getInteraction();
        if (assetsInteraction != null) {
            // The fragment's seconds value is passed on exactly as received, with no conversion.
            assetsInteraction.setFilterTime(filterSeconds);
        } else {
            Logger.warn("MusicFilterViewModel",
                    "setFilterTime assetsInteraction is null");
        }
    }

    @Override
    protected AbsBaseViewData createViewData() {
        return new MusicFilterViewData();
    }
}
