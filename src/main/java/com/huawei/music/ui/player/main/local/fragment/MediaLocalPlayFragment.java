/*
 * Builds the local-song player screen from an activity-scoped MediaPlayerViewMode and a set of
 * child fragments. onCreate obtains that view model and observes its skin, play type, page scroll
 * and current page LiveData; bindViewModel and initViews then bind the layout, load the controls,
 * seek bar, cover, title, play mode, playlist and lyric fragments into fixed containers, and
 * register for root layout changes. Page scroll offsets fade the album and title layouts, and the
 * current page index switches the background and the bottom controller. The shared
 * LyricFragmentTimer calls showController and hideController, which slide the controller in or
 * out; the isShowing and isHiding flags and the stored animations keep two slides from running at
 * once. Window size and mode changes hide or restore the seek bar, album and title parts.
 */
package com.huawei.music.ui.player.main.local.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;
import com.huawei.music.common.core.log.Logger;
import com.huawei.music.common.core.utils.ObjectUtils;
import com.huawei.music.common.core.utils.PlayerConfigUtils;
import com.huawei.music.common.core.utils.ResourceUtils;
import com.huawei.music.framework.ui.BaseMvvmFragment;
import com.huawei.music.playback.R;
import com.huawei.music.playback.databinding.MediaLocalBasePlayerLayoutBinding;
import com.huawei.music.ui.player.common.lyric.LyricFragmentTimer;
import com.huawei.music.ui.player.common.lyric.LyricFragment;
import com.huawei.music.ui.player.main.mvvm.child.lyric.PlayerLyricMVVMFragment;
import com.huawei.music.ui.player.main.mvvm.child.playcontrol.PlayControlButtonMVVMFragment;
import com.huawei.music.ui.player.main.mvvm.child.seekbar.MediaSeekBarFragment;
import com.huawei.music.ui.player.main.mvvm.child.title.SongTitleMVVMFragment;
import com.huawei.music.ui.player.main.mvvm.cover.DefaultCoverFragment;
import com.huawei.music.ui.player.main.mvvm.utils.LayoutSizeUtils;
import com.huawei.music.ui.player.main.mvvm.utils.PlayerBackgroundHelper;
import com.huawei.music.ui.player.main.mvvm.utils.CoverClickListener;
import com.huawei.music.ui.player.main.mvvm.utils.PlayerPageUtils;
import com.huawei.music.ui.player.main.mvvm.utils.TranslateAnimationUtils;
import com.huawei.music.ui.player.main.mvvm.viewmode.MediaPlayerParam;
import com.huawei.music.ui.player.main.mvvm.viewmode.MediaPlayerViewMode;
import com.huawei.music.ui.player.main.palymode.PlayModeFragment;
import com.huawei.music.ui.player.main.playlist.PlayListIconFragment;
import com.huawei.music.ui.player.viewmodel.MediaBasePlayerViewModel;

import unnamed.BaseParam;
import unnamed.DensityUtils;
import unnamed.FeatureConfig;
import unnamed.FragmentLoader;
import unnamed.MultiWindowUtils;
import unnamed.NotchUtils;
import unnamed.ScreenConfig;
import unnamed.SimpleAnimationListener;
import unnamed.SizeChangeListener;
import unnamed.ThemeDataHelper;
import unnamed.ViewScrollBean;
import unnamed.ViewSizeUtils;
import unnamed.ViewUtils;

/**
 * Local song playback screen.
 */
public class MediaLocalPlayFragment extends BaseMvvmFragment<MediaLocalBasePlayerLayoutBinding, MediaBasePlayerViewModel, BaseParam>
        implements LyricFragment.ControllerListener {
    /**
     * Duration argument passed by createAnimation for every controller show and hide slide.
     */
    private static final int ANIMATION_DURATION = 300;

    /**
     * Passed in the same duration position as ANIMATION_DURATION, but only for the reset slide in
     * updateController, so that slide ends much sooner than a normal one.
     */
    private static final int FIXED_ALBUM_HIGH = 10;

    /**
     * Set in onCreate from the activity's ViewModelProvider, so every fragment of the activity
     * that asks for MediaPlayerViewMode gets this instance; it stays null when onCreate finds no
     * activity, and bindViewModel then does nothing.
     */
    private MediaPlayerViewMode playerViewModel;

    /**
     * Only its non-null state is read here: it gates the background visibility in initViews and
     * the handling of current-index changes.
     */
    private PlayerBackgroundHelper backgroundHelper;

    /**
     * Fixed toolbar height, read once from a dimension resource at construction and applied on
     * every initTopMargin call.
     */
    private int toolBarHeight = ResourceUtils.getDimensionPixelSize(R.dimen.uiplus_dimen_48);

    /**
     * Page index that the scroll observer treats as the starting page of a swipe; it is set to 0
     * in onCreate.
     */
    private int validPosition;

    /**
     * 0 when lyrics are configured as the first page, otherwise 2. A settled scroll on this page
     * keeps the root view opaque.
     */
    private int lyricPosition;

    /**
     * Page on which a settled scroll leaves the album and title layouts fully opaque; on every
     * other settled page they drop to alpha 0.
     */
    private int albumPosition;

    /**
     * Latest hide slide; it is checked with hasStarted and hasEnded to detect a running hide, and
     * is cancelled by a show request or onDestroyView.
     */
    private Animation hideAnimation;

    /**
     * Latest show slide; updateController and setControllerEnabled also cancel it.
     */
    private Animation showAnimation;

    private Animation resetAnimation;

    /**
     * Read at each initViews call; when true, the play mode and playlist icon fragments are
     * removed instead of placed.
     */
    private boolean isOneShot;

    /**
     * Shared LyricFragmentTimer instance. This fragment registers as its ControllerListener in
     * initViews and tells it about lyric page selection in updateController.
     */
    private LyricFragmentTimer lyricController;

    /**
     * True from the start of a show slide until ShowAnimationListener ends it. Before the first
     * frame hasStarted() is still false, so this flag is what blocks a second start.
     */
    private boolean isShowing = false;

    /**
     * Counterpart of isShowing for the hide slide, cleared by HideAnimationListener or when a show
     * request cancels the hide.
     */
    private boolean isHiding = false;

    /**
     * Cached once in onCreate. It decides lyricPosition and which direction of the scroll fade
     * also fades the root view.
     */
    private boolean isLyricFirst;

    /**
     * Layout changes on the root view go through this listener. Each size change recomputes the
     * toolbar top margin for the new orientation and the multi-window layout for the current
     * window mode.
     */
    protected View.OnLayoutChangeListener sizeChangeListener = new SizeChangeListener() {
        @Override
        public void onSizeChange(View v, boolean isPortrait) {
            Logger.info("MediaLocalPlayFragment", "onSizeChange");
            MediaLocalPlayFragment.this.initTopMargin(isPortrait);
            // The multi-window check result becomes isList in updateMultiWindowLayout; true hides
            // the seek bar parts and may hide the album and title.
            MediaLocalPlayFragment.this.updateMultiWindowLayout(
                    MultiWindowUtils.checkMultiWindow(getActivity(), true));
        }
    };

    @Override
    protected void setBinding(MediaLocalBasePlayerLayoutBinding viewBinding, MediaBasePlayerViewModel viewModel) {
        // Delegates to bindViewModel, which returns without binding until playerViewModel has been
        // set in onCreate.
        bindViewModel(viewBinding, viewModel);
    }

    @Override
    protected BaseParam createParam(Bundle bundle) {
        return createPlayerParam(bundle);
    }

    /**
     * Creates the parameter passed to the view model.
     */
    protected MediaPlayerParam createPlayerParam(Bundle bundle) {
        // A fresh, empty MediaPlayerParam; the bundle is not read.
        MediaPlayerParam param =
                new MediaPlayerParam();
        return param;
    }

    @Override
    protected Class<MediaBasePlayerViewModel> getViewModelClass() {
        return MediaBasePlayerViewModel.class;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.media_local_base_player_layout;
    }

    @Override
    protected String getLogTag() {
        return "MediaLocalPlayFragment";
    }

    @Override
    protected void initViews() {
        // Read before the binding check, so initFragmentByType, which the play-type observer also
        // calls later, sees the current value even if this call returns early.
        isOneShot = IPlayServiceHelper.inst().getMediaControl().isOneShot();
        if (getBinding() == null) {
            return;
        }

        // Paired with removeListener in onDestroyView, so each created view adds exactly one
        // registration and the destroyed view removes it.
        if (lyricController != null) {
            lyricController.addListener(this);
        }

        Logger.info("MediaLocalPlayFragment", "initView");
        // Removing before adding leaves one registration if initViews runs again on the same root;
        // two registrations would run onSizeChange twice per layout pass.
        getBinding().getRoot().removeOnLayoutChangeListener(sizeChangeListener);
        getBinding().getRoot().addOnLayoutChangeListener(sizeChangeListener);

        // On the album page, alpha is forced back to 1 so that views faded by an earlier scroll
        // show fully when the view is rebuilt.
        if (playerViewModel != null && playerViewModel.isCurrentAlbum()) {
            Logger.info("MediaLocalPlayFragment", "initView isCurrentAlbum");
            getBinding().getRoot().setAlpha(1);
            getBinding().albumLayout.setAlpha(1);
            getBinding().titleLayout.setAlpha(1);
        }

        if (backgroundHelper != null) {
            PlayerBackgroundHelper.setBackgroundVisible(getBinding().backgroundView, true);
        }

        // The margin itself is computed inside initTopMargin from the multi-window state, not from
        // this argument.
        initTopMargin(MultiWindowUtils.isInMultiWindowMode(getActivity()));

        // Each child goes into its own container id: controls, seek bar, cover, play mode and
        // playlist icons, title, then lyrics.
        FragmentLoader.load(getChildFragmentManager(), R.id.playback_play_layout,
                PlayControlButtonMVVMFragment.class.getName());
        FragmentLoader.load(getChildFragmentManager(), R.id.seek_bar_content,
                MediaSeekBarFragment.class.getName());
        initRhythm();
        initFragmentByType();
        initTitle();
        FragmentLoader.load(getChildFragmentManager(), R.id.lyric_layout,
                PlayerLyricMVVMFragment.class.getName());

        if (getBinding() != null && FeatureConfig.isEnabled()) {
            View.OnClickListener onClickListener = new View.OnClickListener() {
                // Created lazily on the first click, so getActivity() is read while the fragment
                // is attached; later clicks reuse the same instance.
                CoverClickListener clickListener = null;

                @Override
                public void onClick(View view) {
                    if (clickListener == null) {
                        final FragmentActivity activity = getActivity();
                        clickListener = new CoverClickListener(activity);
                    }

                    clickListener.onClick(view);
                }
            };

            getBinding().clickArea.setOnClickListener(onClickListener);
        }

        // Width and margin are adapted here at setup and again in onConfigurationChanged, so size
        // rules follow screen changes.
        ViewSizeUtils.adaptWidth(getBinding().controllerLayout);
        ViewSizeUtils.adaptMargin(getBinding().controllerLayout);
        ViewSizeUtils.adaptWidth(getBinding().titleLayout);
    }

    /**
     * Does nothing if any of the three is null. The lifecycle owner is set first so bound LiveData
     * updates the views while this fragment is active, and the skin color and boolean values are
     * set before setViewData so the binding starts with them.
     */
    protected void bindViewModel(MediaLocalBasePlayerLayoutBinding viewBinding,
                     MediaBasePlayerViewModel viewModel) {
        if (playerViewModel == null || viewBinding == null || viewModel == null) {
            return;
        }

        viewBinding.setLifecycleOwner(this);
        getViewModel().setPlayerViewMode(playerViewModel);
        viewBinding.setViewMode(playerViewModel);
        viewModel.getViewData().getIntegerLiveData()
                .setValue(PlayerPageUtils.getSkinColor());

        viewModel.getViewData().getBooleanLiveData().setValue(true);

        viewBinding.setViewData(viewModel.getViewData());
    }

    /**
     * With check true the root view fades together with the album and title; with false the root
     * stays opaque and only the album and title fade. For example, check true with alpha 0.4 sets
     * all three to 0.4.
     */
    private void setViewAlpha(boolean check, float alpha) {
        if (getBinding() != null && getView() != null) {
            if (check) {
                getBinding().albumLayout.setAlpha(alpha);
                getBinding().titleLayout.setAlpha(alpha);
                getView().setAlpha(alpha);
            } else {
                getView().setAlpha(1.0f);
                getBinding().albumLayout.setAlpha(alpha);
                getBinding().titleLayout.setAlpha(alpha);
            }
        } else {
            Logger.info("MediaLocalPlayFragment",
                    "setViewAlpha binding is null ");
        }
    }

    private void initTopMargin(boolean isHorizontal) {
        Logger.info("MediaLocalPlayFragment", "initTopMargin:  " + isHorizontal);
        // 0 outside multi-window mode. In multi-window the status bar height is used, so the
        // toolbar sits below the status bar.
        int height = !MultiWindowUtils.isInMultiWindowMode(getActivity())
                ? 0
                : PlayerPageUtils.getStatusBarHeight(getActivity());
        if (getBinding() != null) {
            // Cast assumes the toolbar's parent is a RelativeLayout.
            RelativeLayout.LayoutParams playerPlatformToolBar =
                    (RelativeLayout.LayoutParams) ViewUtils
                            .getLayoutParams(getBinding().playerPlatformToolBar);

            if (isHorizontal && !NotchUtils.isNotchScreen(getActivity())) {
            }

            playerPlatformToolBar.topMargin = height;
            playerPlatformToolBar.height = toolBarHeight;
            getBinding().playerPlatformToolBar.setLayoutParams(playerPlatformToolBar);
        }
    }

    /**
     * isList true collapses the seek bar layout and bottom part, while the seek bar top and time
     * layout are always shown. The seek bar height is reset to the uiplus_dimen_10 size on every
     * call.
     */
    private void updateMultiWindowLayout(boolean isList) {
        if (getBinding() != null) {
            ViewUtils.setVisible(getBinding().seekBarLayout, !isList);
            ViewUtils.setVisible(getBinding().seekBarTop, true);
            ViewUtils.setVisible(getBinding().timeLayout,
                    true);
            Logger.info("MediaLocalPlayFragment",
                    " !isMultiWindow  view1 ");
            ViewUtils.setVisible(getBinding().seekBarLayout, !isList);
            ViewGroup.LayoutParams layoutParams =
                    getBinding().seekBarLayout
                            .getLayoutParams();

            layoutParams.height =
                    ResourceUtils.getDimensionPixelSize(R.dimen.uiplus_dimen_10);
            Logger.info("MediaLocalPlayFragment",
                    " !isMultiWindow CanvasSeek view1 :"
                            + layoutParams.height);

            getBinding().seekBarLayout.setLayoutParams(layoutParams);

            ViewUtils.setVisible(getBinding().seekBarBottom, !isList);
            FragmentActivity activity = getActivity();

            if (activity != null) {
                boolean isHalf = false;
                boolean isOneThird = false;
                boolean isLandscape = false;

                // Example: a half-screen phone hides only the album; a one-third window on a
                // non-fold device hides the album and title; and, on the lyric page, a one-third
                // or landscape phone window also hides the controller through the shared timer.
                if (isList) {
                    isHalf = MultiWindowUtils.isHalfScreenMode(getActivity()) && !ScreenConfig.isTablet();
                    isOneThird =
                            MultiWindowUtils.isWindowRatio(0.33333334F, activity) && !ScreenConfig.isFoldScreen();
                    isLandscape = ScreenConfig.isLandscape() && !ScreenConfig.isFoldExpanded()
                            && !ScreenConfig.isTablet();

                    Logger.info("MediaLocalPlayFragment", "isHalf=" + isHalf + ",isOneThird=" + isOneThird
                            + ",isLandscape=" + isLandscape);

                    ViewUtils.setVisible(getBinding().albumLayout, !(isHalf || isOneThird || isLandscape));

                    setTitleVisible(!isOneThird);

                    if ((isOneThird || isLandscape)
                            && getCurrentIndex() == PlayerPageUtils.getLyricPosition()) {
                        Logger.info("MediaLocalPlayFragment", "hide play Controller...");
                        LyricFragmentTimer.getInstance().hideController();
                    }
                } else {
                    // Outside multi-window the album and title are restored, undoing any earlier
                    // hiding.
                    ViewUtils.setVisible(getBinding().albumLayout, true);
                    setTitleVisible(true);
                }
            }
        }
    }

    private void setTitleVisible(boolean isVisibility) {
        // A wide tablet screen overrides any request to hide the title.
        if (ScreenConfig.isTablet() && ScreenConfig.isWideScreen() && !isVisibility) {
            isVisibility = true;
        }

        ViewUtils.setVisible(getBinding().titleLayout, isVisibility);
        ViewUtils.setVisible(getBinding().titleSpace, isVisibility);
    }

    /**
     * Falls back to 0 when the view model, its data, the LiveData or its value is missing. Because
     * 0 is also a real page index, a missing value reads as the first page.
     */
    private int getCurrentIndex() {
        if (playerViewModel != null) {
            MediaPlayerViewMode.PlayerViewData data =
                    playerViewModel.getViewData();
            if (data != null) {
                MutableLiveData<Integer> currentIndex = data.getCurrentIndex();
                if (currentIndex != null) {
                    Integer index = currentIndex.getValue();
                    if (index != null) {
                        return index;
                    }
                }
            }
        }

        return 0;
    }

    @Override
    public void initViewPadding() {
        super.initViewPadding();
        if (getBinding() == null) {
            Logger.info("MediaLocalPlayFragment",
                    "initViewPadding,viewBinding is null");
            return;
        }
        Logger.info("MediaLocalPlayFragment", "initViewPadding");
        // Safe insets are applied to the lyric, play control and seek bar containers only; the
        // toolbar's offset comes from initTopMargin instead.
        setSafeInsets(getBinding().getRoot(),
                R.id.lyric_layout);
        setSafeInsets(getBinding().getRoot(),
                R.id.play_control_content);
        setSafeInsets(getBinding().getRoot(),
                R.id.seek_bar_content);

    }

    /**
     * Intentionally empty: the displayed data arrives through the LiveData observers registered in
     * onCreate.
     */
    @Override
    protected void loadData() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info("MediaLocalPlayFragment", "onCreate");
        // Without an activity no observers are registered and lyricController stays null, but
        // createViewModel below still runs.
        if (getActivity() != null) {
            backgroundHelper = new PlayerBackgroundHelper(
                    getActivity());
            isLyricFirst = PlayerConfigUtils.isLyricFirst();
            validPosition = 0;
            albumPosition = PlayerPageUtils.getAlbumPosition();
            // Lyrics come first at page 0; otherwise they sit at page 2.
            int defaultPosition = isLyricFirst ? 0 : 2;
            lyricPosition = defaultPosition;

            // Scoped to the activity so the sibling player pages share this instance and its
            // LiveData.
            playerViewModel = new ViewModelProvider(getActivity())
                    .get(MediaPlayerViewMode.class);
            ThemeDataHelper.init(playerViewModel.getViewData().getThemeData());
            playerViewModel.getViewData().getSkinName().observe(this, new Observer<String>() {
                @Override
                public void onChanged(String skinName) {
                    Logger.debug("MediaLocalPlayFragment", "skinName: +"
                            + skinName);
                    // A non-null skin name reskins the shared model and pushes the new skin color
                    // into this fragment's view data so bound views recolor.
                    if (skinName != null && playerViewModel != null) {
                        playerViewModel.updateSkin();
                        if (getViewModel() != null) {
                            getViewModel().getViewData().getIntegerLiveData()
                                    .setValue(
                                            PlayerPageUtils.getSkinColor());
                        }
                    }
                }
            });
            playerViewModel.getViewData().getPlayType().observe(this,
                    new Observer<Integer>() {
                        @Override
                        public void onChanged(Integer index) {
                            if (index != null) {
                                // A play type change re-evaluates the play mode and playlist icon
                                // fragments using the current isOneShot.
                                initFragmentByType();
                            }
                        }
                    });
            playerViewModel.getViewData().getViewScroll()
                    .observe(this, new Observer<ViewScrollBean>() {
                        @Override
                        public void onChanged(ViewScrollBean bean) {
                            if (bean == null || getView() == null) {
                                Logger.info("MediaLocalPlayFragment",
                                        "viewScrollBean is null");
                                return;
                            }

                            // A zero offset means the swipe has settled. Example: with lyrics
                            // first (lyricPosition 0), settling on page 0 keeps the root opaque,
                            // and the album and title get alpha 1 only if page 0 is albumPosition,
                            // otherwise 0.
                            if (bean.getPositionOffset() == 0.0f) {
                                Logger.info("MediaLocalPlayFragment",
                                        "viewScrollBean.getPositionOffset() is zero");
                                setViewAlpha(bean.getPosition() == lyricPosition ? false : true,
                                        bean.getPosition() == albumPosition ? 1.0f : 0);
                                return;
                            }

                            // Only logs the near-complete offset; the fade below still runs.
                            if (bean.getPositionOffset() > 0.95) {
                                Logger.info("MediaLocalPlayFragment",
                                        "viewScrollBean.getPositionOffset() is 1");
                            }

                            // Example with isLyricFirst false: swiping away from page 0 at offset
                            // 0.3 gives setViewAlpha(true, 0.3); a swipe from any other page at
                            // offset 0.3 gives setViewAlpha(false, 0.7). With lyrics first, the
                            // check flags are swapped.
                            if (bean.getPosition() == validPosition) {
                                setViewAlpha(!isLyricFirst, bean.getPositionOffset());
                            } else {
                                setViewAlpha(
                                        isLyricFirst,
                                        1.0f - bean.getPositionOffset());
                            }
                        }
                    });
            playerViewModel.getViewData().getCurrentIndex().observe(this,
                    new Observer<Integer>() {
                        @Override
                        public void onChanged(Integer index) {
                            if (index == null || backgroundHelper == null) {
                                return;
                            }

                            // A null index is ignored, so a cleared value changes neither the
                            // background nor the controller.
                            onCurrentIndexChanged(index);
                        }
                    });

            lyricController = LyricFragmentTimer.getInstance();
        }
        // Runs even when no activity was available, after the observers above have been set up.
        createViewModel();
    }

    private void onCurrentIndexChanged(Integer index) {
        Logger.info("MediaLocalPlayFragment", "getCurrentIndex: " + index);
        // On the lyric page in a one-third window only the controller is hidden, and background
        // and controller state are left unchanged. Elsewhere the background shows on every page
        // except the cover page.
        if (index == PlayerPageUtils.getLyricPosition()
                && isOneThird()) {
            LyricFragmentTimer.getInstance().hideController();
        } else {
            PlayerBackgroundHelper.setBackgroundVisible(getBinding().backgroundView,
                    index != PlayerPageUtils.getCoverPosition());
            updateController(index);
        }
    }

    private boolean isOneThird() {
        // True for a one-third window ratio on devices that are not foldable, the same rule
        // updateMultiWindowLayout uses.
        return MultiWindowUtils.isWindowRatio(0.33333334F,
                getActivity()) && !ScreenConfig.isFoldScreen();
    }

    /**
     * Only the lyric page enables the controller. Any other page disables it and drops the
     * lyric-page-selected state of the shared LyricFragmentTimer.
     */
    private void updateController(Integer index) {
        if (index == PlayerPageUtils.getLyricPosition()) {
            if (lyricController != null) {
                lyricController.onLyricPageSelected();
            }

            setControllerEnabled(true);
        } else {
            if (getBinding() != null) {
                getBinding().controllerLayout.setEnable(false);
                // The reset runs only when the controller is hidden and a show slide exists.
                // Example: with a 120px tall controller it slides from 120 to 0 over the short
                // FIXED_ALBUM_HIGH duration, and ShowAnimationListener then makes it visible.
                if (showAnimation != null && !ViewUtils.isVisible(getBinding().controllerLayout)) {
                    showAnimation.cancel();
                    resetAnimation = TranslateAnimationUtils.startTranslateAnimation(getBinding().controllerLayout,
                            getBinding().controllerLayout.getHeight(), 0, FIXED_ALBUM_HIGH);
                    resetAnimation.setAnimationListener(new ShowAnimationListener(getBinding().controllerLayout));
                }
            }

            if (lyricController != null) {
                lyricController.setLyricPageSelected(false);
            }
        }
    }

    /**
     * With true it only enables the layout; with false it also cancels a pending show slide and
     * forces the controller visible.
     */
    private void setControllerEnabled(boolean isVisibility) {
        if (getBinding() != null) {
            getBinding().controllerLayout.setEnable(isVisibility);

            if (!isVisibility) {
                if (showAnimation != null) {
                    showAnimation.cancel();
                }
                ViewUtils.setVisibility(getBinding().controllerLayout, View.VISIBLE);
            }
        }
    }

    /**
     * The LyricFragmentTimer singleton outlives this view, so the listener must be removed.
     * Running animations are cancelled so their listeners don't act after the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (lyricController != null) {
            lyricController.removeListener(this);
        }

        if (showAnimation != null) {
            showAnimation.cancel();
        }

        if (hideAnimation != null) {
            hideAnimation.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on each resume because the window mode can change while the fragment is
        // paused.
        updateMultiWindowLayout(MultiWindowUtils.checkMultiWindow(getActivity(), true));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // In multi-window the configuration's dp sizes are converted to pixels and stored before
        // the superclass handles the change.
        if (MultiWindowUtils.checkMultiWindow(getActivity(), true)) {
            ScreenConfig.setScreenWidth(DensityUtils.dpToPx(getActivity(),
                    newConfig.screenWidthDp));
            ScreenConfig.setScreenHeight(DensityUtils
                    .dpToPx(getActivity(), newConfig.screenHeightDp));
        }
        super.onConfigurationChanged(newConfig);
        Logger.info("MediaLocalPlayFragment", "onConfigurationChanged");
        ViewSizeUtils.adaptWidth(getBinding().controllerLayout);
        ViewSizeUtils.adaptMargin(getBinding().controllerLayout);
        ViewSizeUtils.adaptWidth(getBinding().titleLayout);

        // The time layout is resized to the uiplus_dimen_40 and uiplus_dimen_20 dimensions after
        // each configuration change.
        LayoutSizeUtils.setSize(getBinding().timeLayout,
                ResourceUtils.getDimensionPixelSize(R.dimen.uiplus_dimen_40),
                ResourceUtils.getDimensionPixelSize(R.dimen.uiplus_dimen_20));
    }

    private void initFragmentByType() {
        Logger.info("MediaLocalPlayFragment", "initFragmentBytype validPos:" + validPosition + ",albumPos:"
                + albumPosition + ",lyricPos:" + lyricPosition);
        // Runs from initViews and from the play-type observer. One-shot playback shows neither the
        // play mode nor the playlist icon, so both containers are emptied.
        if (isOneShot) {
            Logger.info("MediaLocalPlayFragment", "Oneshot player type, not init fragment");
            PlayerPageUtils.removeFragment(getChildFragmentManager(),
                    R.id.play_mode_content);
            PlayerPageUtils
                    .removeFragment(
                            getChildFragmentManager(),
                            R.id.fav_content);
        } else {
            PlayerPageUtils.replaceFragment(getChildFragmentManager(),
                    PlayModeFragment.class.getName(),
                    R.id.play_mode_content);

            PlayerPageUtils.replaceFragment(getChildFragmentManager(),
                    PlayListIconFragment.class.getName(),
                    R.id.fav_content);
        }
    }

    private void initRhythm() {
        Logger.info("MediaLocalPlayFragment", "initRhythm...");
        // Places the default cover fragment in the main play content container.
        PlayerPageUtils.replaceFragment(getChildFragmentManager(),
                DefaultCoverFragment.class.getName(),
                R.id.play_content);
    }

    private void initTitle() {
        // Places the song title fragment in its container.
        PlayerPageUtils.replaceFragment(
                getChildFragmentManager(), SongTitleMVVMFragment.class.getName(),
                R.id.title_content);
    }

    @Override
    public void showController() {
        // Called by the shared LyricFragmentTimer through ControllerListener; it exits without a
        // binding or controller layout.
        Logger.info("MediaLocalPlayFragment", "showController");
        if (getBinding() == null || getBinding().controllerLayout == null) {
            return;
        }

        showControllerAnimation();
    }

    @Override
    public void hideController() {
        // Called by the shared LyricFragmentTimer; it exits without a binding.
        Logger.info("MediaLocalPlayFragment", "hideController");
        if (getBinding() == null) {
            return;
        }

        hideControllerAnimation();
    }

    /**
     * Example: a show request during a running hide cancels the hide and sets the controller GONE.
     * It then shows the controller at once if the current page is not the lyric page, or starts a
     * slide from its height to 0 there.
     */
    private void showControllerAnimation() {
        if ((isShowing || (showAnimation != null && showAnimation.hasStarted()
                && !showAnimation.hasEnded()))) {
            // showController animation is already running, so can not start again
            Logger.debug("MediaLocalPlayFragment", "showController bottomAnimation repeat");
            return;
        }

        if ((isHiding || (hideAnimation != null && hideAnimation
                .hasStarted() && !hideAnimation.hasEnded()))) {
            // hideController animation is running, stop animation and reset controller
            Logger.debug("MediaLocalPlayFragment", "showController bottomAnimation cancel");
            // clearAnimation detaches the running slide from the view before cancel, and GONE
            // leaves a known hidden state that the checks below start from.
            getBinding().controllerLayout.clearAnimation();
            hideAnimation.cancel();
            isHiding = false;
            ViewUtils.setVisibility(getBinding().controllerLayout, View.GONE);
        }

        // Controller is already visible
        if (ViewUtils.isVisible(getBinding().controllerLayout)) {
            return;
        }

        // Outside the lyric page the controller is shown without animation
        if (!ViewUtils.isVisible(getBinding().controllerLayout)
                && playerViewModel != null && ObjectUtils.unboxInt(playerViewModel.getViewData()
                .getCurrentIndex().getValue()) != PlayerPageUtils
                .getLyricPosition()) {
            ViewUtils.setVisibility(getBinding().controllerLayout, View.VISIBLE);
            return;
        }

        isShowing = true;
        // The slide starts at the controller's full height and ends at 0.
        showAnimation = createAnimation(getBinding().controllerLayout,
                getBinding().controllerLayout.getHeight(), 0, true);
    }

    /**
     * Mirrors showControllerAnimation. A running show is cut short and the controller left
     * visible, then the hide slide starts only when it is visible and the current page is not the
     * album page, so on the album page the controller stays.
     */
    private void hideControllerAnimation() {
        if ((isHiding || (hideAnimation != null && hideAnimation
                .hasStarted() && !hideAnimation.hasEnded()))) {
            // hideController animation is already running, so can not start again
            Logger.debug("MediaLocalPlayFragment", "hideController bottomAnimation repeat");
            return;
        }

        if (showAnimation != null && showAnimation.hasStarted()
                && !showAnimation.hasEnded()) {
            // showController animation is running, stop animation and reset controller
            Logger.debug("MediaLocalPlayFragment", "hideController bottomAnimation cancel");
            getBinding().controllerLayout.clearAnimation();
            showAnimation.cancel();
            isShowing = false;
            ViewUtils.setVisibility(getBinding().controllerLayout, View.VISIBLE);
        }

        // Controller is visible and the album page is not shown
        if (ViewUtils.isVisible(getBinding().controllerLayout)
                && playerViewModel != null && ObjectUtils.unboxInt(playerViewModel.getViewData()
                .getCurrentIndex().getValue()) != PlayerPageUtils
                .getAlbumPosition()) {
            // Set before the slide starts so a repeat call returns early until
            // HideAnimationListener clears it.
            isHiding = true;
            hideAnimation = createAnimation(getBinding().controllerLayout, 0,
                    getBinding().controllerLayout.getHeight(), false);
        }
    }

    /**
     * Starts the slide through TranslateAnimationUtils, then attaches the listener that sets the
     * final visibility and clears the matching flag. Show uses height to 0; hide uses 0 to height.
     */
    private Animation createAnimation(View view, float from, float to, boolean isShowed) {
        Animation animation = TranslateAnimationUtils.startTranslateAnimation(view, from, to, ANIMATION_DURATION);
        animation.setAnimationListener(isShowed ? new ShowAnimationListener(view) : new HideAnimationListener(view));
        return animation;
    }

    /**
     * At the end of the slide the view is set GONE and isHiding cleared, so later show or hide
     * requests are no longer blocked.
     */
    private class HideAnimationListener extends SimpleAnimationListener {
        private final View view;

        HideAnimationListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            ViewUtils.setVisibility(view, View.GONE);
            isHiding = false;
        }
    }

    /**
     * At the end of the slide the view is set VISIBLE and isShowing cleared; updateController's
     * reset slide also uses this listener.
     */
    private class ShowAnimationListener extends SimpleAnimationListener {
        private final View view;

        ShowAnimationListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            ViewUtils.setVisibility(view, View.VISIBLE);
            isShowing = false;
        }
    }
}
