/*
 * Drives the player's previous, next and play controls, the loading progress bar and the
 * repeat-count tip from LiveData. onCreate fetches the activity-scoped MediaPlayerViewMode and
 * hands it to this fragment's PlayControlButtonViewModel. It then registers observers for button
 * color, playing state, the no-songs flag, loading state and the repeat tip and count. initViews
 * seeds the no-songs flag, installs layout listeners, wires the RepeatCountTip helper and applies
 * the current color, and loadData builds the pulse animations. Clicks reach the view model through
 * PlayControlClickListener by view id, and onDestroyView removes the layout listeners that
 * initViews added.
 */
package com.huawei.music.ui.player.main.mvvm.child.playcontrol;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModel;

import com.android.mediacenter.playback.controller.IMediaController;
import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.core.utils.LanguageUtils;
import com.huawei.music.common.core.utils.ObjectUtils;
import com.huawei.music.framework.ui.BaseMvvmFragment;
import com.huawei.music.playback.databinding.PlaycontrolButtonMvvmLayoutBinding;
import com.huawei.music.playback.R;
import com.huawei.music.ui.ThrottledClickListener;
import com.huawei.music.ui.player.main.mvvm.viewmode.EmptyBundleCallback;
import com.huawei.music.ui.player.main.mvvm.viewmode.MediaPlayerViewMode;

import unnamed.PulseAnimations;
import unnamed.PlayAtUiHelper;
import unnamed.RepeatCountTip;
import unnamed.ScreenReaderHelper;
import unnamed.MultiWindowUtils;
import unnamed.ScreenUtils;
import unnamed.ViewUtils;
import unnamed.ActivityLayoutChangeListener;

/**
 * 功能描述  播放控制按钮fragment
 */
public class PlayControlButtonMVVMFragment
        extends BaseMvvmFragment<PlaycontrolButtonMvvmLayoutBinding, PlayControlButtonViewModel,
        EmptyBundleCallback> {

    private static final String TAG = "PlayControlButtonMVVMFragment";

    /**
     * Assigned at the start of onCreate, before the activity check; initViews reads it to test for
     * an empty playing list, so onCreate must run first.
     */
    private IMediaController mediaController;

    /**
     * Handed to the binding as its fragment variable in bindLayout.
     */
    private PlayControlButtonMVVMFragment.PlayControlClickListener clickListener =
            new PlayControlButtonMVVMFragment.PlayControlClickListener();

    /**
     * Looked up from the root view by initRepeatTip, so it may be null until the tip stub has
     * inflated; it is fetched again after inflation.
     */
    private TextView repeatTipView = null;

    /**
     * Created in initViews and dropped in onDestroyView; initRepeatTip passes the tip view to it
     * only when it exists.
     */
    private RepeatCountTip repeatTipHelper;

    /**
     * 点击播放按钮时的动画
     */
    private Animation idleAnimation;

    /**
     * 切歌按钮和播放图标的动画
     */
    private Animation pressAnimation;
    /**
     * 监听横竖屏和多窗详情的UI变化
     */
    protected View.OnLayoutChangeListener buttonLayoutListener = new ActivityLayoutChangeListener() {
        @Override
        public void onVisibilityChanged(View observedView, boolean visibility) {
            // The window-to-screen ratio from MultiWindowUtils scales the landscape button margins
            // in updateMargins.
            float windowScreenRatio = MultiWindowUtils
                    .getWindowScreenRatio(getActivity());
            updateMargins(windowScreenRatio);
        }
    };

    /**
     * 横竖屏切换，刷新进度条
     */
    private View.OnLayoutChangeListener containerLayoutListener = (v, left, top, right, bottom,
                                                              oldLeft, oldTop, oldRight,
                                                              oldBottom) -> refreshVisibility(v,
            left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);

    @Override
    protected int getContentViewLayout() {
        return R.layout.playcontrol_button_mvvm_layout;
    }

    @Override
    protected Class<PlayControlButtonViewModel> getViewModelClass() {
        return PlayControlButtonViewModel.class;
    }

    @Override
    protected EmptyBundleCallback createParam(Bundle savedInstanceState) {
        return createPlayerViewMode(savedInstanceState);
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    /**
     * create play mode param
     *
     * @param savedInstanceState save instance
     * @return callback
     */
    protected EmptyBundleCallback createPlayerViewMode(Bundle savedInstanceState) {
        return new EmptyBundleCallback();
    }

    protected void bindLayout(PlaycontrolButtonMvvmLayoutBinding binding,
                              PlayControlButtonViewModel viewModel) {
        AppLogger.info(TAG, "setBinding");
        if (binding != null && viewModel != null) {
            binding.setLifecycleOwner(this);
            binding.setViewData(
                    (PlayControlButtonViewModel.PlayControlViewData) viewModel.getViewData());
            binding.setFragment(clickListener);
        }
    }

    @Override
    protected void initViews() {
        AppLogger.info(TAG, "initView");
        // No songs means the controller is not in one-shot mode and the playing list is empty; the
        // result goes into the shared view data, where onNoSongChanged turns it into disabled
        // controls.
        boolean isNoSongs = !IPlayServiceHelper.inst().getMediaControl().isOneShot()
                && mediaController.isPlayinglistEmpty();
        AppLogger.info(TAG, "isNoSongs: " + isNoSongs);
        getViewModel()
                .getPlayerViewMode()
                .getViewData()
                .getNoSongs()
                .setValue(isNoSongs);
        // Removing before adding keeps a single registration if initViews runs again for a
        // recreated view.
        getBinding().getRoot().removeOnLayoutChangeListener(buttonLayoutListener);
        getBinding().getRoot().addOnLayoutChangeListener(buttonLayoutListener);

        //设置播放图标
        getBinding().nextButton.setType(2);
        getBinding().playButton.setType(1);

        initButtonStyle();
        // Each layout change of the progress bar re-applies its visibility through
        // refreshVisibility; onDestroyView removes this listener.
        getBinding().progressBar.addOnLayoutChangeListener(containerLayoutListener);
        getViewModel().updateLoadingState();

        //initRepeatTipHelper
        MutableLiveData<Boolean> repeatCountVisible =
                getViewModel()
                        .getViewData().getRepeatVisible();
        // The helper receives the same repeatVisible LiveData that observeRepeatTips watches.
        repeatTipHelper = new RepeatCountTip(getActivity(), getBinding().repeatButton, repeatCountVisible);
        getViewModel().bindRepeatControl(repeatTipHelper);

        // initRepeatTip hands the tip view to repeatTipHelper, so it runs after the helper is
        // created and bound.
        initRepeatTip();
        getViewModel().updateRepeatCount();
        // Applies any color the subtitle color LiveData already holds right away, instead of
        // waiting for the next change.
        initPlayBtnColor();

        // With a screen reader on, the play image is hidden from accessibility;
        // PlayingStateObserver gives the repeat button the play or pause description instead.
        if (ScreenReaderHelper.isEnabled()) {
            getBinding().playImage
                    .setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }

    }

    @Override
    protected void loadData() {
        AppLogger.info(TAG, "loadData");
        // playAnimation and setAnimation only log and skip animating until these animations exist.
        createAnimations();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mediaController = IPlayServiceHelper.inst().getMediaControl();
        //初始化逻辑
        if (getActivity() == null) {
            return;
        }
        AppLogger.info(TAG, "onCreate");
        createViewModel();
        ViewModelProvider viewModelProvider = new ViewModelProvider(getActivity());
        MediaPlayerViewMode playerViewMode = viewModelProvider.get(MediaPlayerViewMode.class);
        // The observe methods below read this back through getPlayerViewMode and skip registration
        // when it is null.
        getViewModel().setPlayerViewMode(playerViewMode);

        getViewModel().observeData(this);
        observeButtonColor();
        observePlayingState();
        observeNoSongState();
        observeRepeatTips();
        observeRepeatCount();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The helper and the listeners belong to the destroyed view hierarchy; the listeners added
        // in initViews are removed here so they do not stay attached to it.
        repeatTipHelper = null;
        if (getBinding() != null) {
            getBinding().getRoot().removeOnLayoutChangeListener(buttonLayoutListener);
            getBinding().progressBar.removeOnLayoutChangeListener(containerLayoutListener);
        }
    }

    private void initButtonStyle() {
        LanguageUtils.mirrorViewForRtl(getBinding().nextButton);
        LanguageUtils.mirrorViewForRtl(getBinding().playButton);
    }

    /**
     * Example: with left and right dimensions of 20 and 10 px and a ratio of 0.5, the next button
     * gets margins of 10 and 5 and the play button the swapped 5 and 10; the int cast drops
     * fractions.
     */
    private void updateMargins(float windowScreenRatio) {
        //判断是否是横屏，来调整控制按钮的位置。
        if ((!ScreenUtils.isLandscape()) || (getBinding() == null)) {
            return;
        }
        ViewGroup.LayoutParams nextLp = getBinding().nextButton.getLayoutParams();
        //初始化默认值。
        int originLeftMargin =
                ResUtils.getDimensionPixelSize(R.dimen.playback_playcontorl_btn_margin_left);
        int originRightMargin =
                ResUtils.getDimensionPixelSize(R.dimen.playback_playcontorl_btn_margin_right);
        if (nextLp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) nextLp;
            lp.leftMargin = (int) (originLeftMargin * windowScreenRatio);
            lp.rightMargin = (int) (originRightMargin * windowScreenRatio);
        }
        getBinding().nextButton.setLayoutParams(nextLp);
        ViewGroup.LayoutParams nextPlayLp = getBinding().playButton.getLayoutParams();
        if (nextPlayLp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) nextPlayLp;
            // The play button takes the left and right values swapped, mirroring the next button's
            // spacing.
            lp.leftMargin = (int) (originRightMargin * windowScreenRatio);
            lp.rightMargin = (int) (originLeftMargin * windowScreenRatio);
        }
        getBinding().playButton.setLayoutParams(nextPlayLp);
    }

    /**
     * 颜色监听类
     */
    public class ButtonColorObserver implements Observer<Integer> {
        @Override
        public void onChanged(Integer color) {
            if (color != null && getBinding() != null) {
                updateButtonColors(color, color);
            }
        }
    }

    private void updateButtonColors(int buttonColor, int imageColor) {
        //图片需要单独设置下颜色
        getBinding().playImage.setColorFilter(imageColor);
        getBinding().nextButton.setColorFilter(buttonColor, PorterDuff.Mode.SRC_IN);
        getBinding().playButton.setColorFilter(buttonColor, PorterDuff.Mode.SRC_IN);
    }

    private void playAnimation(View view) {
        if (pressAnimation != null && view != null) {
            view.startAnimation(pressAnimation);
        } else {
            AppLogger.info(TAG, "playAnimation,view is null");
        }
    }

    /**
     * Setting GONE and then the saved visibility makes the progress bar re-apply its visibility
     * after an orientation change; the layout coordinates are not used.
     */
    private void refreshVisibility(
            View view, int left, int top, int right, int bottom, int oldLeft, int oldTop,
            int oldRight, int oldBottom) {
        if (getBinding() == null) {
            AppLogger.info(TAG, "onLayoutChange,view is null");
            return;
        }
        int visibility = getBinding().progressBar.getVisibility();

        getBinding().progressBar.setVisibility(View.GONE);
        getBinding().progressBar.setVisibility(visibility);
    }

    /**
     * Mirrors the given image for right-to-left layouts except when the language is Urdu.
     */
    private void resetImageView(ImageView nextButton) {
        if (!LanguageUtils.isUrdu()) {
            LanguageUtils.mirrorViewIfRtl(nextButton);
        }
    }

    /**
     * A null flag counts as false through unboxBoolean. When tips should show and
     * PlayAtUiHelper.isStubInflated returns true for the stub, the stub is inflated and
     * initRepeatTip runs again, so repeatTipView and the helper refer to the inflated view.
     */
    private void onRepeatTipsChanged(Boolean isShowRepertView) {
        if (getBinding() == null) {
            AppLogger.warn(TAG, "getIsShowRepertView::onChanged getBinding is null");
            return;
        }
        ViewStub tipViewStub = getBinding().repeatTipsStub.getViewStub();
        boolean isShowTips = ObjectUtils.unboxBoolean(isShowRepertView);
        AppLogger.info(TAG, "bindRepeatTipsObserver::onChanged isShowRepeatTips = " + isShowTips);
        if (isShowTips && PlayAtUiHelper.isStubInflated(tipViewStub)) {
            tipViewStub.inflate();
            initRepeatTip();
        }
        // Visibility follows the flag whether or not the stub was inflated.
        ViewUtils.setVisible(repeatTipView, isShowTips);
    }

    /**
     * An empty count is only logged, and the string "0" hides the tip. Any other value, for
     * example "3", becomes the tip text, leaving visibility to onRepeatTipsChanged.
     */
    private void onRepeatCountChanged(String repeatCountStr) {
        if (StringUtils.isEmptyChars(repeatCountStr)) {
            AppLogger.info(TAG, "the repert count is null");
        } else if (getBinding() != null) {
            if (StringUtils.eitherEmptyOrEqual(repeatCountStr, "0")) {
                ViewUtils.setVisible(repeatTipView, false);
            } else {
                ViewUtils.setText(repeatTipView, repeatCountStr);
            }
        } else {
            AppLogger.info(TAG, "the view is null");
        }
    }

    /**
     * The flag picks the view: true pulses the playButton binding view and false the nextButton
     * one. The click listener passes true for the next id and false for the previous id.
     */
    private void animateButton(boolean ispre) {
        if (ispre) {
            playAnimation(getBinding().playButton);
        } else {
            playAnimation(getBinding().nextButton);
        }
    }

    private void observePlayingState() {
        if (getViewModel() == null) {
            return;
        }
        PlayControlButtonViewModel playControlButtonViewModel = getViewModel();
        MediaPlayerViewMode playerViewMode = playControlButtonViewModel.getPlayerViewMode();
        if (playerViewMode != null) {
            playerViewMode.getViewData().getPlaying().observe(this, new PlayingStateObserver());
        }
    }

    /**
     * idleAnimation is null until loadData runs, and until then this method only logs.
     */
    private void setAnimation(View playButtonView) {
        if (playButtonView != null && idleAnimation != null) {
            playButtonView.startAnimation(idleAnimation);
        } else {
            AppLogger.info(TAG, "setAnimation,view is null");
        }
    }

    /**
     * The progress bar is visible while loading is true and hidden otherwise; null updates are
     * ignored.
     */
    private void updateControlVisibility(Boolean loading) {
        if (loading == null) {
            return;
        }
        ViewUtils.setVisible(getBinding().progressBar, loading);
    }

    private void observeRepeatCount() {
        if (getViewModel() == null) {
            AppLogger.warn(TAG, "bingRepeatCountObserver::getViewModel");
            return;
        }
        PlayControlButtonViewModel.PlayControlViewData playControlViewData =
                (PlayControlButtonViewModel.PlayControlViewData) getViewModel().getViewData();
        playControlViewData.getRepeatCount().observe(this, this::onRepeatCountChanged);
    }

    private void onNoSongChanged(Boolean isNoSong) {
        if (isNoSong == null || getBinding() == null) {
            return;
        }
        AppLogger.info(TAG, "isNoSong--->" + isNoSong);
        // No songs disables the next button, play image and play button rather than removing them;
        // a later false enables them again.
        if (isNoSong) {
            hideControls();
        } else {
            showControls();
        }
    }

    private void observeNoSongState() {
        if (getViewModel() == null) {
            return;
        }
        PlayControlButtonViewModel playControlButtonViewModel = getViewModel();
        MediaPlayerViewMode playerViewMode = playControlButtonViewModel.getPlayerViewMode();
        if (playerViewMode != null) {
            playerViewMode.getViewData()
                    .getNoSongs()
                    .observe(this, this::onNoSongChanged);
            // Loading state lives on this fragment's own view model, but it is observed only when
            // the shared player view model exists.
            playControlButtonViewModel.getViewData()
                    .getLoading()
                    .observe(this, this::updateControlVisibility);
        }
    }

    private void createAnimations() {
        // Two separate instances are built with the same arguments: the first serves setAnimation
        // and the second serves playAnimation.
        idleAnimation = PulseAnimations.createPulseAnimation(1f, 1.03f, 1f, 1.03f);
        pressAnimation = PulseAnimations.createPulseAnimation(1f, 1.03f, 1f, 1.03f);
    }

    private void onPlayClicked() {
        // Pulses the repeat button with idleAnimation, then asks the view model to play.
        setAnimation(getBinding().repeatButton);
        getViewModel().playSong();
    }

    private void observeButtonColor() {
        if (getViewModel() == null) {
            return;
        }
        PlayControlButtonViewModel playControlButtonViewModel = getViewModel();
        MediaPlayerViewMode playerViewMode = playControlButtonViewModel.getPlayerViewMode();
        if (playerViewMode != null) {
            playerViewMode.getViewData()
                    .getSubtitleColor()
                    .observe(this, new ButtonColorObserver());
        }
    }

    private void initPlayBtnColor() {
        if (getViewModel() == null) {
            return;
        }
        PlayControlButtonViewModel playControlButtonViewModel = getViewModel();
        MediaPlayerViewMode playerViewMode = playControlButtonViewModel.getPlayerViewMode();
        if (playerViewMode != null) {
            // getValue returns the latest color, or null if none was ever set, in which case the
            // buttons keep their layout colors.
            Integer color = playerViewMode.getViewData().getSubtitleColor().getValue();
            AppLogger.info(TAG, "initPlayBtnColor color == " + color);
            if (color == null) {
                return;
            }
            updateButtonColors(color, color);
        }
    }

    private void observeRepeatTips() {
        if (getViewModel() == null) {
            AppLogger.warn(TAG, "bindRepeatTipsObserver::getViewModel");
            return;
        }
        PlayControlButtonViewModel.PlayControlViewData playControlViewData =
                (PlayControlButtonViewModel.PlayControlViewData) getViewModel().getViewData();
        playControlViewData.getRepeatVisible().observe(this, this::onRepeatTipsChanged);
    }

    private void initRepeatTip() {
        // Searches the whole root so the view is found once the stub has inflated; the helper is
        // updated only when it exists.
        repeatTipView = (TextView) ViewUtils.findViewById(getBinding().getRoot(), R.id.repeat_playbutton_tip);
        if (repeatTipHelper != null) {
            repeatTipHelper.setExtraTipView(repeatTipView);
        }
    }

    private void hideControls() {
        ViewUtils.setEnabled(getBinding().nextButton, false);
        ViewUtils.setEnabled(getBinding().playImage, false);
        ViewUtils.setEnabled(getBinding().playButton, false);
    }

    private void showControls() {
        ViewUtils.setEnabled(getBinding().nextButton, true);
        ViewUtils.setEnabled(getBinding().playImage, true);
        ViewUtils.setEnabled(getBinding().playButton, true);
    }

    @Override
    protected void setBinding(PlaycontrolButtonMvvmLayoutBinding binding, PlayControlButtonViewModel viewModel) {
        bindLayout(binding, viewModel);
    }

    /**
     * Swaps the play image between the stop and play drawables and re-applies RTL mirroring to the
     * new drawable. With a screen reader on, it also gives the repeat button a pause or play
     * description and reports it to accessibility as a Button.
     */
    private class PlayingStateObserver implements Observer<Boolean> {
        @Override
        public void onChanged(Boolean isPlaying) {
            if (isPlaying == null || getBinding() == null) {
                return;
            }
            AppLogger.info(TAG, "isPlaying: " + isPlaying);
            ViewUtils.setImageResource(getBinding().playImage, isPlaying ? R.drawable.ic_music_cover_stop : R.drawable.ic_music_play_play);
            resetImageView(getBinding().playImage);
            if (ScreenReaderHelper.isEnabled() && getBinding() != null) {
                int stringIds = isPlaying ? R.string.new_accessibility_pause
                        : R.string.new_accessibility_play;
                ViewUtils.setContentDescription(getBinding().repeatButton,
                        ResUtils.getString(stringIds));
                getBinding().repeatButton.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                    @Override
                    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        if (info != null) {
                            info.setClassName(Button.class.getName());
                        }
                    }
                });
            }

        }
    }

    /**
     * 控件的点击监听器
     */
    public class PlayControlClickListener extends ThrottledClickListener {

        /**
         * @param view view
         */
        @Override
        public void onViewReady(View view) {
            super.onViewReady(view);
            if (view == null || getViewModel() == null) {
                AppLogger.error(TAG, "view or viewModel is null");
                return;
            }
            // 判断控件是否可点击，不可点击时返回
            if (!view.isClickable()) {
                AppLogger.error(TAG, "view or viewModel is null");
                return;
            }

            // The previous id calls playPreOrNext(false) and the next id calls
            // playPreOrNext(true); a tap on the play layout or on the loading spinner goes through
            // onPlayClicked.
            int id = view.getId();
            if (id == R.id.pre_imagebutton) {
                getViewModel().playPreOrNext(false);
                animateButton(false);
            } else if (id == R.id.next_iamgebutton) {
                getViewModel().playPreOrNext(true);
                animateButton(true);
            } else if (id == R.id.play_button_layout
                    || id == R.id.loading_progressbar) {
                AppLogger.info(TAG, "click play or pause");
                onPlayClicked();
            }
        }

    }
}
