/*
 * Holds the playlist icon's state: a visibility flag in its view data, the shared player view
 * model, and a LiveData that carries queue requests to the fragment. postPlayQueue fills that
 * LiveData from the current queue, and updateViewState sets the flag to true.
 */
package com.huawei.music.ui.player.main.playlist;

import androidx.lifecycle.MutableLiveData;

import com.android.mediacenter.data.bean.PlayInfoBean;
import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.lifecycle.livedata.LimitChangeLiveData;
import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataBoolean;
import com.huawei.music.framework.ui.mvvm.AbsBaseViewData;
import com.huawei.music.framework.ui.mvvm.AbsBaseViewModel;
import com.huawei.music.framework.ui.mvvm.ViewStateTracker;
import com.huawei.music.ui.player.main.mvvm.viewmode.MediaPlayerViewMode;
import unnamed.BundleConsumer;

/**
 * viewModel
 */
public class PlayListIconViewModel extends AbsBaseViewModel<PlayListIconViewModel.MyAbsBaseViewData, BundleConsumer> {
    private static final String TAG = "PlayListIconViewModel";
    /**
     * Set by the fragment from an activity-scoped provider and null until then; the fragment
     * checks for null before observing through it.
     */
    private MediaPlayerViewMode playerViewMode;
    /**
     * Each tap's queue snapshot passes through here to the fragment. The fragment shows the dialog
     * and then sets this back to null.
     */
    private final MutableLiveData<PlayInfoBean> playInfoLiveData = new LimitChangeLiveData<>();

    public void setPlayerViewMode(MediaPlayerViewMode playerViewMode) {
        this.playerViewMode = playerViewMode;
    }

    @Override
    protected MyAbsBaseViewData createViewData() {
        return newViewData();
    }

    @Override
    protected void reload() {

    }

    protected MyAbsBaseViewData newViewData() {
        return new MyAbsBaseViewData();
    }

    public static class MyAbsBaseViewData extends AbsBaseViewData {
        /**
         * Bound to the layout through setViewData; the only code shown that writes it is
         * updateViewState, which always writes true.
         */
        private SafeMutableLiveDataBoolean visibilityState = new SafeMutableLiveDataBoolean();

        @Override
        protected ViewStateTracker createViewState() {
            return new ViewStateTracker(TAG);
        }

        public SafeMutableLiveDataBoolean getVisibilityState() {
            return visibilityState;
        }
    }

    public MediaPlayerViewMode getPlayerViewMode() {
        return playerViewMode;
    }

    public MutableLiveData<PlayInfoBean> getPlayInfoLiveData() {
        return playInfoLiveData;
    }

    /**
     * 向页面发送获取到的数据响应
     */
    public void postPlayQueue() {
        // setPlayerViewMode must have run first, because getPlayerViewMode() is used here without
        // a null check. A new bean is built on each call from the queue as it is at click time.
        PlayInfoBean infoBean = new PlayInfoBean();
        // The playlist id and the songs come from the player view model's media controller. The
        // online catalog id is read from the IPlayServiceHelper singleton instead.
        infoBean.setPlaylistId(getPlayerViewMode().getMediaController().getCurrentPlaylistId());
        infoBean.setOnlineCatlogId(IPlayServiceHelper.inst().getMediaControl().getOnlinePlayId());
        infoBean.setSongs(getPlayerViewMode().getMediaController().getQueue());
        // LiveData.setValue must run on the main thread and notifies active observers at once, so
        // the dialog opens within this call.
        playInfoLiveData.setValue(infoBean);
    }

    /**
     * 更新view状态
     */
    public void updateViewState() {
        AppLogger.info(TAG, "updateViewState: ");
        getViewData().getVisibilityState().setValue(true);
    }
}
