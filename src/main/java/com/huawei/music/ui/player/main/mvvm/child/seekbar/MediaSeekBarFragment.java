/*
 * Drives the player's playback seekbar from an activity-scoped MediaPlayerViewMode, shared with
 * the other player views, and this fragment's own MediaSeekViewModel. Observers on song, panel
 * state, "no songs" and current page index enable or disable the bar and switch periodic
 * refreshing on or off. A drag runs through seekBarListener: start records startProgress and sets
 * the tracking flag. Each change turns progress into milliseconds, updates the time text and
 * pushes the position to the lyric view or the screen-lock lyric through notifyLyricSeek. Stop
 * commits the seek in seekToTouchedPosition. initViews and bindViews read playerViewModel, which
 * is set in onCreate.
 */
package com.huawei.music.ui.player.main.mvvm.child.seekbar;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.SeekBar;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.playback.controller.IMediaController;
import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.core.utils.LanguageUtils;
import com.huawei.music.common.core.utils.ObjectUtils;
import com.huawei.music.framework.ui.BaseMvvmFragment;
import com.huawei.music.playback.databinding.MediaSeekbarMvvmLayoutBinding;
import com.huawei.music.playback.R;
import com.huawei.music.slidinguppanel.SlidingUpPanelLayout.PanelState;
import com.huawei.music.ui.player.common.lyric.LyricFragment;
import com.huawei.music.ui.player.common.lyric.LyricFragmentTimer;
import com.huawei.music.ui.player.main.mvvm.utils.PlayAtExHelper;
import com.huawei.music.ui.player.main.mvvm.utils.PlayBackBindAdapterUtils;
import com.huawei.music.ui.player.main.mvvm.viewmode.MediaPlayerParam;
import com.huawei.music.ui.player.main.mvvm.viewmode.MediaPlayerViewMode;
import com.huawei.music.ui.player.screenlocklyric.ScreenLockLyric;

import unnamed.PlayAtUiHelper;
import unnamed.SlideMiniStateHelper;
import unnamed.PlayScreenReaderHelper;
import unnamed.ScreenReaderHelper;
import unnamed.FontsUtils;
import unnamed.BaseUiMultiWindowUtils;

/**
 * MediaSeekBarFragment.
 *
 */
public class MediaSeekBarFragment extends BaseMvvmFragment<MediaSeekbarMvvmLayoutBinding, MediaSeekViewModel,
    MediaPlayerParam> {
    private static final String TAG = "MediaSeekBarFragment";

    /**
     * Type passed to notifyLyricSeek on each drag step, so the lyric views follow the thumb with
     * manual scroll or compel refresh switched on.
     */
    private static final String COMPEL_REFRESH_TYPE_POSITION = "1";

    /**
     * Type passed once when the drag ends: the lyric views get the final position, and manual
     * scroll or compel refresh is switched off again.
     */
    private static final String COMPEL_REFRESH_END_TYPE_POSITION = "2";

    private static final String CURRENT_TAB_LYRIC = "lyric";

    private static final String CURRENT_TAB_SONG = "song";

    /**
     * Player page currently shown, set by updateTabType; while empty, notifyLyricSeek does
     * nothing.
     */
    private String currentTab = "";

    /**
     * Cached from playerViewModel and fetched again in notifyLyricSeek before each use.
     */
    private LyricFragment lyricFragment;

    private ScreenLockLyric screenLockLyric;

    /**
     * Activity-scoped view model obtained in onCreate; it stays null without an activity, and then
     * the song and panel observers are never registered.
     */
    private MediaPlayerViewMode playerViewModel;

    /**
     * seekTimestamp.
     */
    private long seekTimestamp = 0L;

    /**
     * progress.
     */
    private int progress;

    /**
     * startProgress.
     */
    private int startProgress;

    private final IMediaController mediaController = IPlayServiceHelper.inst().getMediaControl();

    /**
     * Added in initViews and removed in onDestroyView so that it never outlives the view it is
     * attached to.
     */
    private View.OnLayoutChangeListener layoutChangeListener = (view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
        -> onLayoutChanged(view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);

    private MutableLiveData<PanelState> panelStateLiveData;

    private void onLayoutChanged(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop,
        int oldRight, int oldBottom) {
        // A layout change forces a refresh only in multi-window mode, where resizing the window
        // changes the bar's layout.
        if (BaseUiMultiWindowUtils.isInMultiWindow(getActivity())) {
            getViewModel().refresh(true);
        }
    }

    /**
     * Logs the layout of the two time texts and the bar, then forces a refresh so the new song's
     * time and progress replace the old ones.
     */
    private void onSongChanged(SongBean bean) {
        AppLogger.info(TAG, "onChanged");
        if (getViewModel() == null) {
            AppLogger.warn(TAG, "getViewModel() == null");
            return;
        }
        if (getBinding() != null) {
            PlayAtUiHelper.printLayoutInfo(getBinding().playtimeText, "playtimeText");
            PlayAtUiHelper.printLayoutInfo(getBinding().totaltimeText, "totaltimeText");
            PlayAtUiHelper.printLayoutInfo(getBinding().playSeekbar, "playSeekbar");
        }
        getViewModel().refresh(true);
    }

    /**
     * EXPANDED and DRAGGING allow refreshing and refresh at once, COLLAPSED stops refreshing
     * without a refresh, and any other state leaves the flag as it is.
     */
    private void onPanelStateChanged(PanelState state) {
        if (state == null) {
            AppLogger.warn(TAG, "the panelState is null");
            return;
        }

        AppLogger.info(TAG, "state:" + state);
        if (state == PanelState.EXPANDED || state == PanelState.DRAGGING) {
            if (getViewModel() != null) {
                getViewModel().getViewData().getRefreshAvailable().setValue(true);
                getViewModel().refresh(true);
            }
        } else if (state == PanelState.COLLAPSED) {
            if (getViewModel() != null) {
                getViewModel().getViewData().getRefreshAvailable().setValue(false);
            }
        } else {
            AppLogger.info(TAG, " nothing ");
        }
    }

    private void observePanelState() {
        // Kept in a field so onStart can read the current panel state and onDestroy can remove the
        // observers.
        panelStateLiveData = SlideMiniStateHelper.getInstance().observePanelState(getActivity());
        if (panelStateLiveData == null) {
            AppLogger.warn(TAG, "observeMiniState...the panelState is null");
            return;
        }
        panelStateLiveData.observe(this, playerState -> onPanelStateChanged(playerState));
    }

    private void observeSongChange() {
        playerViewModel.getViewData().getSongBean().observe(this, bean -> onSongChanged(bean));
    }

    /**
     * Returns a fresh MediaPlayerParam on each call; the bundle is not read.
     */
    protected MediaPlayerParam createViewData(Bundle bundle) {
        return new MediaPlayerParam();
    }

    @Override
    protected MediaPlayerParam createParam(Bundle bundle) {
        return createViewData(bundle);
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.media_seekbar_mvvm_layout;
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected Class<MediaSeekViewModel> getViewModelClass() {
        return MediaSeekViewModel.class;
    }

    @Override
    protected void initViews() {
        AppLogger.info(TAG, "initView");
        // Refreshing is allowed before the binding check, so it is set even when the binding is
        // missing and the rest is skipped.
        getViewModel().getViewData().getRefreshAvailable().setValue(true);
        if (getBinding() == null) {
            return;
        }
        observeLyricAndIndex();
        FontsUtils.applyTypefaceBelowApi9(getBinding().playtimeText);
        FontsUtils.applyTypefaceBelowApi9(getBinding().totaltimeText);

        if (LanguageUtils.isUrdu()) {
            // Urdu is right-to-left; the root is forced left-to-right so elapsed time and progress
            // still run left to right.
            getBinding().getRoot().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        getBinding().getRoot().addOnLayoutChangeListener(layoutChangeListener);

        getBinding().playSeekbar.setProgressDrawable(ResUtils.getDrawableCompat(R.drawable.seekbar_android_style));
        getBinding().playSeekbar.setOnSeekBarChangeListener(seekBarListener);
        getBinding().playSeekbar.setThumb(ResUtils.getDrawableCompat(R.drawable.playback_seekbar_thumb_selector));
        getBinding().playSeekbar.setThumbOffset(5);
        // The bar is tinted with the player's current time colour, read from the shared view
        // model.
        PlayBackBindAdapterUtils.setSeekBarColor(getBinding().seekbarLayout,
            ObjectUtils.unboxInt(playerViewModel.getViewData().getTimeColor().getValue()));

        getBinding().playSeekbar.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
                // On accessibility focus, the content description is rebuilt from the current and
                // total time texts before the event goes out, so the screen reader speaks
                // up-to-date times.
                if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                    String seekBarDesc = PlayScreenReaderHelper.buildSeekBarDesc(true,
                        getViewModel().getViewData().getCurrentTimeText().getValue(),
                        getViewModel().getViewData().getDurationText().getValue());
                    getBinding().playSeekbar.setContentDescription(seekBarDesc);
                }
                super.sendAccessibilityEventUnchecked(host, event);
            }
        });
    }

    @Override
    protected void loadData() {

    }

    /**
     * A null value is ignored; true clears the display and disables the bar, false re-enables it.
     */
    private void onNoSongsChanged(Boolean b) {
        if (null == b) {
            return;
        }
        if (b) {
            resetSeekbar();
        } else {
            updateSeekbarStatus(true);
        }
    }

    /**
     * updateTabType.
     */
    private void updateTabType(Integer currentIndex) {
        if (currentIndex == null) {
            return;
        }
        // Only the lyric and cover pages map to a tab. Any other index clears currentTab,
        // which stops notifyLyricSeek from doing anything.
        if (currentIndex.intValue() == PlayAtExHelper.getLyricPosition()) {
            currentTab = CURRENT_TAB_LYRIC;
        } else if (currentIndex.intValue() == PlayAtExHelper.getCoverPosition()) {
            currentTab = CURRENT_TAB_SONG;
        } else {
            currentTab = "";
        }
    }

    private void setRefreshEnabled(boolean isRefresh) {
        if (getViewModel() != null) {
            getViewModel().setRefreshEnabled(isRefresh);
        }
    }

    /**
     * True only while the tracking flag holds true; a null flag counts as false.
     */
    private boolean isSeekbarEnabled() {
        return getViewModel() != null &&
            getViewModel().getViewData().getTrackingFlag().getValue() != null &&
            getViewModel().getViewData().getTrackingFlag().getValue();
    }

    /**
     * seekTo.
     */
    private void seekToTouchedPosition() {
        if (getViewModel() != null) {
            // When refreshing is off and nothing is playing, the seek is committed with the
            // progress from the start of the touch and the player's current position; otherwise
            // the last dragged progress is committed with -1 as the position.
            if (!getViewModel().isCanRefresh() && !IPlayServiceHelper.inst().getMediaControl().isPlaying()) {
                getViewModel().onStopTrackingTouch(startProgress, IPlayServiceHelper.inst().getMediaControl().getCurrentPosition());
            } else {
                getViewModel().onStopTrackingTouch(progress, -1L);
            }
        }
        // The lyric countdown is stopped, and the lyric views get the end notification with a
        // position computed from the last dragged progress.
        LyricFragmentTimer.getInstance().stopCountDown(true);
        notifyLyricSeek(COMPEL_REFRESH_END_TYPE_POSITION,
            IPlayServiceHelper.inst().getMediaControl().getDuration() * progress / 1000);
    }

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only changes made by the user while the player service is connected are handled;
            // progress updates set by code are ignored.
            if (fromUser && IPlayServiceHelper.inst().getMediaControl().isConnected()) {
                // 设置播放进度
                MediaSeekBarFragment.this.progress = progress;
                // Progress is read as thousandths of the duration: a 240000 ms song at progress
                // 250 gives 60000 ms.
                int position = (int) (IPlayServiceHelper.inst().getMediaControl().getDuration()
                    * MediaSeekBarFragment.this.progress / 1000);

                int duration = (int) IPlayServiceHelper.inst().getMediaControl().getFileDuration();
                // The progress field has already been updated when this early return for a missing
                // song is taken.
                if (IPlayServiceHelper.inst().getMediaControl().getNowPlayingSong() == null) {
                    AppLogger.warn(TAG, "onProgressChanged...the song is null");
                    return;
                }
                // 毫秒，不能接近歌曲总时长
                if (position >= -1 && position <= duration) {
                    if (isSeekbarEnabled()) {
                        setRefreshEnabled(false);
                    }
                }
                if (getViewModel() != null) {
                    //更新时间
                    getViewModel().updateTimeText(progress);
                    //更新seekbar
                    getViewModel().syncSeekText();
                }
                // Each drag step is pushed to the lyric views as a live seek.
                notifyLyricSeek(COMPEL_REFRESH_TYPE_POSITION, position);

                // With a screen reader on, when the tracking flag is not true (no touch drag in
                // progress), each change is committed at once through onStopTrackingTouch.
                if (ScreenReaderHelper.isEnabled()) {
                    MediaSeekViewModel seekViewModel = getViewModel();
                    if (seekViewModel != null &&
                        !ObjectUtils.unboxBoolean(seekViewModel.getViewData().getTrackingFlag().getValue())) {
                        seekViewModel.onStopTrackingTouch(MediaSeekBarFragment.this.progress, -1);
                    }
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // The starting progress is kept for seekToTouchedPosition, which falls back to it when
            // nothing is playing and refreshing is off.
            startProgress = seekBar.getProgress();
            if (getViewModel() != null) {
                getViewModel().getViewData().getTrackingFlag().setValue(true);
            }
            // Lyric timer callbacks are stopped for the length of the drag; seekToTouchedPosition
            // stops the countdown when it ends.
            LyricFragmentTimer.getInstance().stopCallbacks();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            seekToTouchedPosition();
        }
    };

    /**
     * A null index is ignored; otherwise the bar is enabled everywhere except the info page, and
     * currentTab follows the page.
     */
    private void onCurrentIndexChanged(Integer integer) {
        if (null == integer) {
            return;
        }
        AppLogger.info(TAG, "currentIndexChange: " + integer);
        // The seekbar is disabled only on the info page.
        updateSeekbarStatus(integer.intValue() != PlayAtExHelper.getInfoPosition());
        updateTabType(integer);
    }

    private void updateSeekbarStatus(boolean isEnable) {
        AppLogger.info(TAG, "setSeekbarStatus");
        if (getBinding() == null) {
            AppLogger.info(TAG, "setSeekbarStatus getBinding is null");
            return;
        }
        if (getBinding() != null) {
            getBinding().playSeekbar.setEnabled(isEnable);
            getBinding().playSeekbar.setClickable(isEnable);
            // Shown selected only when enabled and no screen reader is running.
            getBinding().playSeekbar.setSelected(isEnable && !ScreenReaderHelper.isEnabled());
            getBinding().playSeekbar.setFocusable(isEnable);
        }
    }

    private void observeLyricAndIndex() {
        // The "no songs" and page index observers are registered only when the shared view model,
        // this fragment's view model and the binding all exist.
        if (playerViewModel == null || getViewModel() == null || getBinding() == null) {
            AppLogger.warn(TAG, "Failed to asynchronously inflate. The binding or viewmodel is null.");
            return;
        }
        if (null != playerViewModel.getViewData().getNoSongs()) {
            playerViewModel.getViewData().getNoSongs().observe(this, b -> onNoSongsChanged(b));
        }
        if (null != playerViewModel.getViewData().getCurrentIndex()) {
            playerViewModel.getViewData().getCurrentIndex().observe(this,
                integer -> onCurrentIndexChanged(integer));
        }
    }

    private void resetSeekbar() {
        if (getViewModel() != null) {
            // Clears the shown time and progress, then disables the bar.
            getViewModel().resetDisplay();
        }
        updateSeekbarStatus(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null) {
            // Scoping to the activity makes this the same instance the other player views use, so
            // song, page and lyric state are shared.
            playerViewModel = new ViewModelProvider(getActivity()).get(MediaPlayerViewMode.class);
            screenLockLyric = playerViewModel.getScreenLockLyric();
            lyricFragment = playerViewModel.getLyricFragment();
            observeSongChange();
            observePanelState();
        }
    }

    @Override
    protected void setBinding(MediaSeekbarMvvmLayoutBinding viewDataBinding, MediaSeekViewModel viewModel) {
        bindViews(viewDataBinding, viewModel);
    }

    protected void bindViews(MediaSeekbarMvvmLayoutBinding binding, MediaSeekViewModel seekBarViewModel) {
        // The binding needs a lifecycle owner so the layout's LiveData bindings update.
        binding.setLifecycleOwner(this);
        AppLogger.info(TAG, "setBinding");
        if (playerViewModel != null) {
            // The seek view model is linked to the shared view model only when onCreate obtained
            // one.
            binding.setViewMode(playerViewModel);
            //配置viewmode与viewdata
            getViewModel().setMediaPlayerViewMode(playerViewModel);
        }
        getViewModel().bindLifecycleOwner(this);
        binding.setSeekViewData(getViewModel().getViewData());
    }

    /**
     * LyricFragment refresh.
     */
    public void notifyLyricSeek(String type, long position) {
        if (playerViewModel == null) {
            return;
        }

        if (StringUtils.equalsSafe(currentTab, CURRENT_TAB_LYRIC)) {
            lyricFragment = playerViewModel.getLyricFragment();
            if (lyricFragment == null) {
                return;
            }
            // 当前歌词界面
            if (lyricFragment.isLyricScrolling()) {
                if (StringUtils.equalsSafe(COMPEL_REFRESH_TYPE_POSITION, type)) {
                    lyricFragment.setManualScroll(true);
                    lyricFragment.updateTime(position);
                } else if (StringUtils.equalsSafe(COMPEL_REFRESH_END_TYPE_POSITION, type)) {
                    lyricFragment.updateTime(position);
                    lyricFragment.setManualScroll(false);
                }
            }
        } else if (StringUtils.equalsSafe(currentTab, CURRENT_TAB_SONG)) {
            screenLockLyric = playerViewModel.getScreenLockLyric();
            // 当前歌词界面
            if (screenLockLyric != null && screenLockLyric.hasLyric()) {
                if (StringUtils.equalsSafe(COMPEL_REFRESH_TYPE_POSITION, type)) {
                    screenLockLyric.setCompelRefreshPosition(position);
                    // With a screen reader on, compel refresh is not switched on during the drag.
                    if (!ScreenReaderHelper.isEnabled()) {
                        screenLockLyric.setCompelRefresh(true);
                    }
                    screenLockLyric.refreshLyric();
                } else if (StringUtils.equalsSafe(COMPEL_REFRESH_END_TYPE_POSITION, type)) {
                    screenLockLyric.setCompelRefreshPosition(position);
                    screenLockLyric.refreshLyric();
                    screenLockLyric.setCompelRefresh(false);
                    screenLockLyric.setShieldingRefresh(true);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is dropped and the panel observers are removed explicitly when the fragment
        // is destroyed.
        if (null != seekBarListener) {
            seekBarListener = null;
        }
        if (panelStateLiveData != null) {
            panelStateLiveData.removeObservers(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getBinding() != null) {
            // The view is gone, so its layout listener is removed; initViews adds it again to a
            // new view.
            getBinding().getRoot().removeOnLayoutChangeListener(layoutChangeListener);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only a fully expanded panel re-enables refreshing here; a panel caught in DRAGGING is
        // left to the panel observer.
        boolean isExpand = panelStateLiveData != null && PanelState.EXPANDED == panelStateLiveData.getValue();
        AppLogger.info(TAG, "onStart...isExpand:" + isExpand);
        if (isExpand && getViewModel() != null) {
            AppLogger.info(TAG, "onStart...refresh");
            getViewModel().getViewData().getRefreshAvailable().setValue(true);
            getViewModel().refresh(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Refreshing stops while the fragment is not visible; onStart turns it back on if the
        // panel is expanded.
        getViewModel().getViewData().getRefreshAvailable().setValue(false);
    }
}
