/*
 * Hosts a LyricFragment on the lyric page of the player pager and slides a bottom controller view,
 * view2, in and out when that child reports show or hide. onCreate creates this fragment's own
 * view model and gives it the activity-scoped MediaPlayerViewMode. It then observes the current
 * page index, starting or stopping lyric refresh when the index equals
 * PlayAtExHelper.getLyricPosition(), and the page scroll state, which sets the view alpha.
 * initViews registers a layout listener that pushes the full-screen flag, controller height, top
 * margin and fading padding. Two flags, together with each Animation's started and ended state,
 * keep show and hide from running at once; onDestroy cancels both.
 */
package com.huawei.music.ui.player.main.mvvm.player.lyric;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.huawei.music.common.core.log.Logger;
import com.huawei.music.common.core.utils.LanguageUtils;
import com.huawei.music.common.core.utils.ResourceUtils;
import com.huawei.music.common.core.utils.ValueUtils;
import com.huawei.music.framework.ui.BaseMvvmFragment;
import com.huawei.music.playback.R;
import com.huawei.music.playback.databinding.MediaLyricMvvmLayoutBinding;
import com.huawei.music.ui.adpater.DelayProvider;
import com.huawei.music.ui.player.common.lyric.LyricFragment;
import com.huawei.music.ui.player.main.mvvm.utils.PlayAtExHelper;
import com.huawei.music.ui.player.main.mvvm.utils.TranslateAnimationUtils;
import com.huawei.music.ui.player.main.mvvm.viewmode.EmptyBundleCallback;
import com.huawei.music.ui.player.main.mvvm.viewmode.MediaPlayerViewMode;

import unnamed.ActivityLayoutChangeListener;
import unnamed.AnimationEndListener;
import unnamed.AnimationState;
import unnamed.BundleConsumer;
import unnamed.FragmentUtils;
import unnamed.ViewUtils;

public class MediaLyricMvvmFragment extends BaseMvvmFragment<MediaLyricMvvmLayoutBinding, MediaLyricMvvmViewModel,
    EmptyBundleCallback> implements DelayProvider {

    private static final String TAG = "MediaLyricCnBaseFragment";
    /**
     * Created lazily by showLyricFragment and never reset, so the child and its visibility
     * listener are created at most once per instance.
     */
    private LyricFragment lyricFragment;
    /**
     * Set true when an animation starts and false in its end listener, or when the opposite
     * handler cancels it.
     */
    private boolean isShowAnimating = false;
    private boolean isHideAnimating = false;
    private Animation hideAnimation;
    private Animation showAnimation;

    /**
     * Page position at which the view becomes fully opaque after scrolling settles, when
     * isReverseAlpha is false. It is 0 until initViews sets it to 2.
     */
    private int lyricIndex;

    /**
     * Copied from LanguageUtils.isRtl() in onCreate; it mirrors both alpha formulas in the scroll
     * observer.
     */
    private boolean isReverseAlpha;

    @Override
    public int getDelay() {
        return 600;
    }

    private void showLyricFragment(boolean isVisibleToUser) {
        // Creation needs all three conditions: no child yet, becoming visible and being added. A
        // false argument therefore never hides or removes an existing child.
        if (lyricFragment == null && isVisibleToUser && isAdded()) {
            Logger.info(TAG, "need init lyric fragment ");
            lyricFragment = (LyricFragment) FragmentUtils.switchFragment(getChildFragmentManager(),
                    R.id.lyric_fragment, LyricFragment.newInstance(1));
            lyricFragment.setVisibilityListener(new LyricFragment.LyricVisibilityListener() {
                @Override
                public void onShow() {
                    Logger.debug(TAG, "showController");
                    if (getBinding() == null) {
                        return;
                    }
                    // A show already in progress makes a repeated onShow a no-op.
                    if (isShowAnimating
                        || showAnimation != null
                        && showAnimation.hasStarted()
                        && !showAnimation.hasEnded()) {
                        return;
                    }
                    // A running hide is cancelled and view2 is forced to GONE, so the visibility
                    // check below sees it hidden and the show starts from the hidden state.
                    if (isHideAnimating
                        || hideAnimation != null
                        && hideAnimation.hasStarted()
                        && !hideAnimation.hasEnded()) {
                        hideAnimation.cancel();
                        isHideAnimating = false;
                        getBinding().view2.clearAnimation();
                        ViewUtils.setVisibility(getBinding().view2, View.GONE);
                    }
                    if (ViewUtils.isVisible(getBinding().view2)) {
                        return;
                    }
                    // view2 must be VISIBLE before its translate animation starts, with view2's
                    // height as the from value and 0 as the to value.
                    ViewUtils.setVisibility(getBinding().view2, View.VISIBLE);
                    isShowAnimating = true;
                    showAnimation =
                        TranslateAnimationUtils.startTranslateAnimation(getBinding().view2,
                        getBinding().view2.getHeight(), 0, 300);
                    showAnimation.setAnimationListener(null);
                    // On end only the flag is cleared; view2 stays VISIBLE.
                    showAnimation.setAnimationListener(new AnimationEndListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            isShowAnimating = false;
                        }
                    });
                }

                @Override
                public void onHide() {
                    Logger.debug(TAG, "hideController");
                    if (getBinding() == null) {
                        return;
                    }
                    // A hide already in progress makes a repeated onHide a no-op.
                    if (isHideAnimating
                        || hideAnimation != null
                        && hideAnimation.hasStarted()
                        && !hideAnimation.hasEnded()) {
                        Logger.debug(TAG, "hideController view2 repeat");
                        return;
                    }

                    // A running show is cancelled but view2 is left VISIBLE, so the hide below can
                    // animate it out from there.
                    if (isShowAnimating
                        || showAnimation != null
                        && showAnimation.hasStarted()
                        && !showAnimation.hasEnded()) {
                        Logger.debug(TAG, "hideController view2 cancel");
                        showAnimation.cancel();
                        isShowAnimating = false;
                        getBinding().view2.clearAnimation();
                        ViewUtils.setVisibility(getBinding().view2, View.VISIBLE);
                    }
                    // 当前页不是歌词页时不隐藏
                    if (isLyricPageHidden()) {
                        return;
                    }

                    // An already hidden controller needs no animation.
                    if (!ViewUtils.isVisible(getBinding().view2)) {
                        return;
                    }
                    isHideAnimating = true;
                    // This mirrors the show: the from value is 0 and the to value is view2's
                    // height.
                    hideAnimation =
                        TranslateAnimationUtils.startTranslateAnimation(getBinding().view2, 0,
                        getBinding().view2.getHeight(), 300);
                    hideAnimation.setAnimationListener(null);
                    hideAnimation.setAnimationListener(new AnimationEndListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // view2 is set to GONE only while the hide flag is still set; if the
                            // flag was cleared elsewhere, visibility is left as it is.
                            if (isHideAnimating) {
                                ViewUtils.setVisibility(getBinding().view2, View.GONE);
                            }
                            isHideAnimating = false;
                        }
                    });
                }
            });
        }
    }

    private void updateLyricHeight(boolean isLand) {
        // initViews calls this with false and the layout listener with isMultiWindow, so the
        // height follows every layout change.
        if (getBinding() == null || getBinding().view2 == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = ViewUtils.getLayoutParams(getBinding().view2);
        if (layoutParams == null) {
            return;
        }
        // isLand true selects uiplus_dimen_125; otherwise uiplus_dimen_152.
        if (isLand) {
            layoutParams.height = ResourceUtils.getDimensionPixelSize(R.dimen.uiplus_dimen_125);
        } else {
            layoutParams.height = ResourceUtils.getDimensionPixelSize(R.dimen.uiplus_dimen_152);
        }
        getBinding().view2.setLayoutParams(layoutParams);
    }

    private ActivityLayoutChangeListener layoutChangeListener = new ActivityLayoutChangeListener() {
        @Override
        public void onVisibilityChanged(View view, boolean isMultiWindow) {
            Logger.info("MediaLyricCnBaseFragment", "onSizeChanged,isMultiWindow: " + isMultiWindow);
            if (getViewModel() != null) {
                // The full-screen flag is the inverse of the listener's isMultiWindow argument.
                getViewModel().getFullScreenLiveData().setValue(!isMultiWindow);
            }
            if (getBinding() != null) {
                updateLyricHeight(isMultiWindow);
                if(getBinding().lyricFragment != null){
                    // The saved visibility is read first, so the child container passes through
                    // GONE and ends in the state it had before.
                    final int lyricFragmentVisibility = getBinding().lyricFragment.getVisibility();
                    ViewUtils.setVisibility(getBinding().lyricFragment, View.GONE);
                    ViewUtils.setVisibility(getBinding().lyricFragment, lyricFragmentVisibility);
                }
                PlayAtExHelper.initTopMargin(getActivity(), getBinding().topLayout);

                // Fading padding is set only once the child exists; before that, only the height
                // and margin are updated.
                if (getActivity() != null && lyricFragment != null) {
                    lyricFragment.setFadingPadding(isMultiWindow);
                }
            }
        }
    };

    /**
     * Returns true only when the page index exists and differs from
     * PlayAtExHelper.getLyricPosition(). Any missing link yields false, and onHide then goes on to
     * hide.
     */
    private boolean isLyricPageHidden() {
        // Each link is checked before the next one is read, because the player view model is set
        // only when onCreate had an activity.
        boolean hasViewData = getViewModel() != null && getViewModel().getPlayerViewMode() != null
            && getViewModel().getPlayerViewMode().getViewData() != null;
        return hasViewData && getViewModel().getPlayerViewMode().getViewData().getCurrentIndex() != null
            && ValueUtils.unboxInt(getViewModel().getPlayerViewMode().getViewData().getCurrentIndex().getValue())
            != PlayAtExHelper.getLyricPosition();
    }

    @Override
    public void initViewPadding() {
        super.initViewPadding();
        Logger.info(TAG, getBinding() == null ? "initViewPadding,viewBinding is null" : "initViewPadding");
    }

    private void observeSongType() {
        Logger.info(TAG, "bindSongTypeChange");
        // getViewModel() is assumed non-null because onCreate created it first. Without a player
        // view model no observers are registered, so page changes never create the child.
        if (getViewModel().getPlayerViewMode() == null) {
            Logger.info(TAG,"getMediaPlayerViewMode == null");
            return;
        }
        getViewModel().getPlayerViewMode().getViewData().getCurrentIndex()
            .observe(this, new Observer<Integer>() {
                @Override
                public void onChanged(Integer currentIndex) {
                    if (currentIndex == null) {
                        return;
                    }
                    Logger.info(TAG, "currentIndex: " + currentIndex);
                    // currentIndex is unboxed, so the comparison is by value rather than by
                    // Integer identity.
                    if (currentIndex == PlayAtExHelper.getLyricPosition()) {
                        // The child must exist before it can load lyrics, be marked visible and
                        // have its refresh scheduled and drawn.
                        showLyricFragment(true);
                        if (lyricFragment != null) {
                            lyricFragment.loadLyric();
                            lyricFragment.setVisibleToUser(true);
                            lyricFragment.scheduleLyricRefresh();
                            lyricFragment.refreshLrcView();
                        }
                    } else {
                        // Leaving the lyric page only pauses the child; it is not detached or
                        // removed.
                        if (lyricFragment != null) {
                            lyricFragment.setVisibleToUser(false);
                            lyricFragment.stopLyricRefresh();
                        }
                    }
                }
            });
        getViewModel().getPlayerViewMode().getViewData().getPageScrollState()
            .observe(this, new Observer<AnimationState>() {
                @Override
                public void onChanged(AnimationState state) {
                    if (state == null || getView() == null) {
                        Logger.info(TAG, "viewScrollBean is null");
                        return;
                    }
                    // Settled state: with isReverseAlpha false and lyricIndex 2, position 2 gives
                    // alpha 1 and every other position gives 0. With isReverseAlpha true, position
                    // 0 gives 1.
                    if (state.getScale() == 0) {
                        getView().setAlpha((isReverseAlpha ? state.getPosition() == 0 : state.getPosition() == lyricIndex) ? 1.0f : 0);
                    } else {
                        // Mid-scroll at scale 0.3, alpha is 0.3 when isReverseAlpha is false and
                        // 0.7 when it is true, the opposite of the info page's formula.
                        getView().setAlpha(isReverseAlpha ? 1 - state.getScale() : state.getScale());
                    }
                }
            });
    }

    protected EmptyBundleCallback createViewData(Bundle bundle) {
        return new EmptyBundleCallback();
    }

    protected void bindViewModel(MediaLyricMvvmLayoutBinding binding, MediaLyricMvvmViewModel viewModel) {
        if ((binding == null) || (viewModel == null)) {
            return;
        }
        Logger.info(TAG, "binding");
        // Setting the lifecycle owner lets bound LiveData update the layout while this fragment is
        // active.
        binding.setLifecycleOwner(this);
    }

    @Override
    protected EmptyBundleCallback createParam(Bundle bundle) {
        return createViewData(bundle);
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.media_lyric_mvvm_layout;
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected Class<MediaLyricMvvmViewModel> getViewModelClass() {
        return MediaLyricMvvmViewModel.class;
    }

    @Override
    protected void initViews() {
        Logger.info(TAG, "initViews");
        // This is set before the binding check, so the scroll observer has the index even when no
        // binding exists.
        lyricIndex = 2;
        if (getBinding() == null) {
            return;
        }
        // Removing before adding leaves exactly one registration when initViews runs more than
        // once.
        getBinding().getRoot().removeOnLayoutChangeListener(layoutChangeListener);
        getBinding().getRoot().addOnLayoutChangeListener(layoutChangeListener);
        PlayAtExHelper.initTopMargin(getActivity(), getBinding().topLayout);
        // The height starts at the non-landscape value until the layout listener reports.
        updateLyricHeight(false);
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info(TAG, "onCrate");
        // The view model must exist and hold the player view model before observeSongType reads
        // getPlayerViewMode().
        createViewModel();
        if (getActivity() != null) {
            // The activity scope gives this page the same MediaPlayerViewMode instance as the
            // other player pages.
            getViewModel().setPlayerViewMode(new ViewModelProvider(getActivity()).get(MediaPlayerViewMode.class));
        }

        // The observers use this fragment as lifecycle owner, so they are registered once per
        // instance rather than per view.
        observeSongType();

        isReverseAlpha = LanguageUtils.isRtl();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops any slide still running when the fragment is destroyed.
        if (hideAnimation != null) {
            hideAnimation.cancel();
        }
        if (showAnimation != null) {
            showAnimation.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info(TAG, "onResume");
    }

    @Override
    protected void setBinding(MediaLyricMvvmLayoutBinding binding, MediaLyricMvvmViewModel viewModel) {
        bindViewModel(binding, viewModel);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.info(TAG, "setUserVisibleHint isVisibleToUser:" + isVisibleToUser);
        // This may create the child, so the refresh below can then reach it on the first visible
        // call.
        showLyricFragment(isVisibleToUser);

        if (lyricFragment != null) {
            lyricFragment.refreshLyricState(false, true);
        }
    }
}
