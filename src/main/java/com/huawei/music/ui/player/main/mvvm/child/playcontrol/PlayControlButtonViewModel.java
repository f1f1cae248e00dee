/*
 * Derives the player's repeat-count text, repeat-badge visibility and loading flag from the shared
 * MediaPlayerViewMode and the playback service, and sends play, pause, previous and next presses
 * to the service's media control. observeData registers observers on the view mode's playing,
 * online-preparing, song and current-index LiveData, on this view data's own repeat count and on
 * the top activity's panel state, and each change recomputes some of the three outputs.
 * setPlayerViewMode must be called first: observeData returns early without it, and
 * updateRepeatView and updateLoadingState dereference playerViewMode unchecked. A bound
 * RepeatCountTip is told each new repeat count, its change callback leads back into
 * updateRepeatCount, and while its tip shows the repeat badge stays hidden.
 */
package com.huawei.music.ui.player.main.mvvm.child.playcontrol;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ObjectUtils;
import com.huawei.music.common.lifecycle.livedata.LimitChangeLiveData;
import com.huawei.music.framework.core.base.activity.ActivityLifecycleManager;
import com.huawei.music.framework.ui.mvvm.AbsBaseViewData;
import com.huawei.music.framework.ui.mvvm.AbsBaseViewModel;
import com.huawei.music.framework.ui.mvvm.ViewStateTracker;
import com.huawei.music.slidinguppanel.SlidingUpPanelLayout;
import com.huawei.music.ui.player.main.mvvm.viewmode.MediaPlayerViewMode;

import unnamed.RepeatCountTip;
import unnamed.SlideMiniStateHelper;
import unnamed.BundleConsumer;

/**
 * PlayControlButtonViewModel
 *
 */
public class PlayControlButtonViewModel extends AbsBaseViewModel<PlayControlButtonViewModel.PlayControlViewData, BundleConsumer> {
    private static final String TAG = "PlayControlButtonViewModel";

    /**
     * Shared player state, set only through setPlayerViewMode; stays null until then.
     */
    private MediaPlayerViewMode playerViewMode;

    /**
     * Optional tip bound through bindRepeatControl; every use checks for null because it may never
     * be bound.
     */
    private RepeatCountTip repeatControl;

    private Observer<Boolean> preparingObserver;

    private Observer<String> repeatCountObserver;

    private Observer<Boolean> playingObserver;

    private Observer<SongBean> songObserver;

    private Observer<Integer> currentIndexObserver;

    private Observer<SlidingUpPanelLayout.PanelState> panelStateObserver;

    /**
     * Each method reference is turned into an observer once and kept in a field, so observeData
     * can remove the exact instance it registered earlier before registering it again, rather than
     * adding a second copy on every call.
     */
    public PlayControlButtonViewModel() {
        playingObserver = this::onPlayingChanged;
        preparingObserver = this::onPreparingChanged;
        repeatCountObserver = this::onRepeatTextChanged;
        songObserver = this::onSongChanged;
        currentIndexObserver = this::onCurrentIndexChanged;
        panelStateObserver = this::onPanelStateChanged;
    }

    private void onSongChanged(SongBean bean) {
        AppLogger.info(TAG, "songObserver change");
        updateRepeatCount();
    }

    /**
     * Only the EXPANDED state refreshes the count; any other panel state is ignored.
     */
    private void onPanelStateChanged(SlidingUpPanelLayout.PanelState panelState) {
        if (panelState == SlidingUpPanelLayout.PanelState.EXPANDED) {
            updateRepeatCount();
        }
    }

    /**
     * The repeat count does not depend on preparing, so only loading and badge visibility are
     * recomputed here.
     */
    private void onPreparingChanged(Boolean onlinePreparing) {
        AppLogger.info(TAG, "preparingObserver: " + onlinePreparing);
        updateLoadingState();
        updateRepeatView();
    }

    /**
     * A null page index is dropped. Any other value only triggers a refresh, and the value itself
     * is not used.
     */
    private void onCurrentIndexChanged(Integer integer) {
        if (integer == null) {
            AppLogger.info(TAG, "integer is null");
            return;
        }
        updateRepeatCount();
    }

    private void onRepeatTextChanged(String text) {
        updateRepeatView();
    }

    /**
     * Playing feeds both the loading formula and the badge rule, and the count is also re-read
     * from the service. Setting repeatCount can trigger updateRepeatView again through
     * repeatCountObserver.
     */
    private void onPlayingChanged(Boolean playing) {
        AppLogger.info(TAG, "playingObserver: " + playing);
        updateLoadingState();
        updateRepeatCount();
        updateRepeatView();
    }

    /**
     * The panel LiveData belongs to whichever activity is on top when this runs. Unlike the other
     * observers, it uses this view model as its lifecycle owner rather than the owner passed to
     * observeData.
     */
    private void observePanelState() {
        Activity activity = ActivityLifecycleManager.INSTANCE.getTopActivity();
        MutableLiveData<SlidingUpPanelLayout.PanelState> panelStateMutableLiveData =
                SlideMiniStateHelper.getInstance().observePanelState(activity);

        if (panelStateMutableLiveData == null) {
            AppLogger.info(TAG, "panelStateMutableLiveData is null");
            return;
        }
        // Removing before observing keeps a single registration when observeData is called more
        // than once.
        panelStateMutableLiveData.removeObserver(panelStateObserver);
        panelStateMutableLiveData.observe(this, panelStateObserver);
    }

    /**
     * 同步重复控件状态
     */
    private void updateRepeatView() {
        // The badge shows only when the service reports a repeat count above zero, nothing is
        // loading and no tip is showing. For example, count 3 with playing and preparing both true
        // gives loading true, so the badge is hidden; once playing turns false, loading is false
        // and the badge shows unless the tip is up.
        int count = IPlayServiceHelper.inst().getMediaControl().getRepeatTime();
        AppLogger.info(TAG, "updateRepertViewState,count: " + count);
        boolean isPlaying = ObjectUtils.unboxBoolean(
                playerViewMode.getViewData().getPlaying().getValue());
        // Same playing-and-preparing formula as updateLoadingState; the two must stay in step or
        // the badge and the spinner could both show.
        boolean loading = isPlaying && ObjectUtils.unboxBoolean(
                playerViewMode.getViewData().getOnlinePreparing().getValue());
        boolean isShowRepertView =
                !loading && count > 0 && !(repeatControl != null && repeatControl.isTipShowing());
        getViewData().repeatVisible.setValue(isShowRepertView);
        AppLogger.info(TAG, "isShowRepertView: " + getViewData().repeatVisible.getValue());
    }

    /**
     * onChange 监听器
     */
    private final RepeatCountTip.ChangeCallback repeatListener = this::onRepeatChanged;

    /**
     * Callback from the bound tip: the count is read again from the service, published and sent
     * back to the tip through notifyRepeatCount.
     */
    private void onRepeatChanged() {
        AppLogger.info(TAG, "OnRepeatChanageListener");
        updateRepeatCount();
    }

    /**
     * Keeps a reference so the tip's showing state can hide the badge and so later counts reach
     * it. A previously bound tip is not detached.
     */
    public void bindRepeatControl(RepeatCountTip repeat) {
        repeatControl = repeat;
        repeat.setChangeListener(repeatListener);
    }

    @Override
    protected void reload() {
    }

    @Override
    protected PlayControlViewData createViewData() {
        return newViewData();
    }

    /**
     * Hook for subclasses that need a different PlayControlViewData; createViewData delegates to
     * it.
     */
    protected PlayControlViewData newViewData() {
        return new PlayControlViewData();
    }

    public void setPlayerViewMode(MediaPlayerViewMode playerViewMode) {
        this.playerViewMode = playerViewMode;
    }

    /**
     * 上一首，下一首
     *
     * @param isNext 是否是下一首
     */
    public void playPreOrNext(boolean isNext) {
        AppLogger.info(TAG, "playPreOrNextSong: isNext: " + isNext);
        if (isNext) {
            IPlayServiceHelper.inst().getMediaControl().next("10");
        } else {
            IPlayServiceHelper.inst().getMediaControl().prev("10");
        }
    }

    public void observeData(LifecycleOwner lifecycleOwner) {
        AppLogger.info(TAG, "init");
        // Without a view mode, nothing is registered, including the panel-state observer.
        if (playerViewMode == null) {
            return;
        }
        // The view model watches its own repeat text so that every new count also re-runs the
        // visibility rule.
        if (getViewData().repeatCount != null) {
            getViewData().repeatCount.removeObserver(repeatCountObserver);
            getViewData().repeatCount.observe(lifecycleOwner, repeatCountObserver);
        }
        if (playerViewMode.getViewData().getPlaying() != null) {
            playerViewMode.getViewData().getPlaying()
                    .removeObserver(playingObserver);
            playerViewMode.getViewData().getPlaying()
                    .observe(lifecycleOwner, playingObserver);
        }
        if (playerViewMode.getViewData().getOnlinePreparing() != null) {
            playerViewMode.getViewData().getOnlinePreparing()
                    .removeObserver(preparingObserver);
            playerViewMode.getViewData().getOnlinePreparing()
                    .observe(lifecycleOwner, preparingObserver);
        }
        if (playerViewMode.getViewData().getSongBean() != null) {
            playerViewMode.getViewData().getSongBean()
                    .removeObserver(songObserver);
            playerViewMode.getViewData().getSongBean()
                    .observe(lifecycleOwner, songObserver);
        }
        if (playerViewMode.getViewData().getCurrentIndex() != null) {
            playerViewMode.getViewData().getCurrentIndex()
                    .removeObserver(currentIndexObserver);
            playerViewMode.getViewData().getCurrentIndex()
                    .observe(lifecycleOwner, currentIndexObserver);
        }
        observePanelState();
    }

    public MediaPlayerViewMode getPlayerViewMode() {
        return playerViewMode;
    }

    /**
     * 播放与暂停
     */
    public void playSong() {
        AppLogger.info(TAG, "playSong");
        IPlayServiceHelper.inst().getMediaControl().playOrPause();
    }

    /**
     * 更新重复播放次数
     */
    public void updateRepeatCount() {
        // The service count becomes the display string, so 2 is published as "2" and 0 as "0". The
        // tip is notified after the LiveData update.
        int repeat = IPlayServiceHelper.inst().getMediaControl().getRepeatTime();
        getViewData().repeatCount.setValue(repeat + "");
        if (repeatControl != null) {
            repeatControl.notifyRepeatCount(repeat);
        }
    }

    /**
     * 更新loading状态
     */
    public void updateLoadingState() {
        // Loading is true only while playing and online preparing are both true; either one false
        // clears it.
        boolean isPlaying = ObjectUtils.unboxBoolean(
                playerViewMode.getViewData().getPlaying().getValue());
        boolean loading = isPlaying && ObjectUtils.unboxBoolean(
                playerViewMode.getViewData().getOnlinePreparing().getValue());
        AppLogger.info(TAG, "updateLoadingViewState: " + loading);
        getViewData().loading.setValue(loading);
    }

    /**
     * View-side state read by the layout binding; the fields are written only by the outer view
     * model, apart from repeatVisible, whose getter exposes the mutable type.
     */
    public static class PlayControlViewData extends AbsBaseViewData {
        private final MutableLiveData<String> repeatCount = new MutableLiveData<>();

        private final MutableLiveData<Boolean> repeatVisible = new MutableLiveData<>();

        private final MutableLiveData<Boolean> loading = new LimitChangeLiveData<>();

        @Override
        protected ViewStateTracker createViewState() {
            return new ViewStateTracker(TAG);
        }

        public LiveData<String> getRepeatCount() {
            return repeatCount;
        }

        public MutableLiveData<Boolean> getRepeatVisible() {
            return repeatVisible;
        }

        public LiveData<Boolean> getLoading() {
            return loading;
        }
    }
}
