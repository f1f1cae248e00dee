/*
 * Base player view model that keeps a reference to a MediaPlayerViewMode and a view data object
 * holding one Boolean and one Integer live data. createViewData delegates to newViewData, so a
 * subclass can return its own subclass of MediaCnBasePlayerViewData without overriding
 * createViewData; reload does nothing here.
 */
package com.huawei.music.ui.player.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.huawei.music.common.lifecycle.livedata.LimitChangeLiveData;
import com.huawei.music.framework.ui.mvvm.AbsBaseViewData;
import com.huawei.music.framework.ui.mvvm.AbsBaseViewModel;
import com.huawei.music.framework.ui.mvvm.ViewStateTracker;
import com.huawei.music.ui.player.main.mvvm.viewmode.MediaPlayerViewMode;
import unnamed.BundleConsumer;

public class MediaBasePlayerViewModel extends AbsBaseViewModel<MediaBasePlayerViewModel.MediaCnBasePlayerViewData, BundleConsumer> {

    private MediaPlayerViewMode playerViewMode;

    public void setPlayerViewMode(MediaPlayerViewMode playerViewMode) {
        this.playerViewMode = playerViewMode;
    }

    @Override
    protected MediaCnBasePlayerViewData createViewData() {
        return newViewData();
    }

    @Override
    protected void reload() {

    }

    /**
     * Hook for subclasses; the base version returns a fresh MediaCnBasePlayerViewData.
     */
    protected MediaCnBasePlayerViewData newViewData() {
        return new MediaCnBasePlayerViewData();
    }

    public static class MediaCnBasePlayerViewData extends AbsBaseViewData {

        /**
         * Both values use LimitChangeLiveData rather than a plain MutableLiveData, though callers
         * see them through the MutableLiveData type.
         */
        private final MutableLiveData<Boolean> booleanLiveData = new LimitChangeLiveData<>();
        private final MutableLiveData<Integer> integerLiveData = new LimitChangeLiveData<>();

        @Override
        protected ViewStateTracker createViewState() {
            return new ViewStateTracker("MediaCnBasePlayerViewModel");
        }

        public MutableLiveData<Integer> getIntegerLiveData() {
            return integerLiveData;
        }

        public MutableLiveData<Boolean> getBooleanLiveData() {
            return booleanLiveData;
        }
    }
}
