/*
 * Shows a PointFrame inside the radio button layout and keeps it in step with the activity-scoped
 * MediaPlayerViewMode. onCreate fetches that view mode and observes its no-songs flag, which is
 * written inverted into this fragment's hidden flag, its icon color, which becomes a full and a
 * reduced-alpha color for the PointFrame, and its page scroll state, which goes to
 * PointFrame.onPageScrolled. bindViewModel creates the PointFrame and initViews attaches it to the
 * layout, so binding must run before initViews. When a screen reader is on, initViews also
 * attaches a page listener to a ViewPager in the grandparent fragment, so a close button that has
 * accessibility focus is announced again after a page change.
 */
package com.huawei.music.ui.player.main.mvvm.child.radiobutton;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.framework.ui.BaseMvvmFragment;
import com.huawei.music.playback.R;
import com.huawei.music.playback.databinding.MediaMvvmRadioButtonLayoutBinding;
import com.huawei.music.ui.player.main.mvvm.cover.point.PointFrame;
import com.huawei.music.ui.player.main.mvvm.viewmode.EmptyBundleCallback;
import com.huawei.music.ui.player.main.mvvm.viewmode.MediaPlayerViewMode;

import unnamed.AnimationState;
import unnamed.BundleConsumer;
import unnamed.ColorUtils;
import unnamed.ScreenReaderHelper;
import unnamed.ViewUtils;

/**
 * MediaRadioButtonFrag
 *
 */
public class MediaRadioButtonFragment extends BaseMvvmFragment {
    private static final String TAG = "MediaRadioButtonNewFragment";

    private MediaPlayerViewMode playerViewMode;

    private PointFrame pointFrame;

    /**
     * The page listener and the pager it is attached to are both kept, so a later call can detach
     * it from the old pager before attaching it to a new one.
     */
    private AccessibilityPageListener pageListener;

    private ViewPager listenedViewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no activity nothing is observed and playerViewMode stays null, so bindViewModel
        // then skips setViewMode.
        if (getActivity() != null) {
            playerViewMode = new ViewModelProvider(getActivity()).get(MediaPlayerViewMode.class);
            playerViewMode.getViewData()
                    .getNoSongs()
                    .observe(this, this::onHideChanged);
            playerViewMode.getViewData()
                    .getIconColor()
                    .observe(this, this::onPointIndexChanged);
            observeViewScroll();
        }
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    /**
     * Hook for subclasses; here no parameter is built, and createParam passes this result on
     * unchanged.
     */
    protected EmptyBundleCallback createPlayerViewMode(Bundle arguments) {
        return null;
    }

    /**
     * 监听页面滑动，同步更新指示点状态
     */
    private void observeViewScroll() {
        playerViewMode.getViewData()
                .getPageScrollState()
                .observe(this, this::onViewScrollChanged);
    }

    private void onViewScrollChanged(AnimationState viewScrollBean) {
        // Scroll events that arrive before bindViewModel has created the PointFrame are dropped.
        if (viewScrollBean == null || pointFrame == null) {
            AppLogger.info(TAG, "viewScrollBean is null");
            return;
        }
        pointFrame.onPageScrolled(
                viewScrollBean.getPosition(), viewScrollBean.getScale(), viewScrollBean.getDuration());
    }

    /**
     * The no-songs flag is stored inverted: no songs true sets hidden to false, and false sets it
     * to true.
     */
    private void onHideChanged(Boolean hide) {
        if (hide == null) {
            return;
        }
        if (getViewModel() != null) {
            ((MediaRadioButtonViewModel.ButtonViewData) ((MediaRadioButtonViewModel) getViewModel()).getViewData())
                    .getHidden().setValue(!hide);
        }
    }

    private void onPointChanged(Integer value) {
        if (pointFrame == null || value == null) {
            return;
        }
        // The second color is the icon color with alpha set to 50 by ColorUtils.withAlpha; both go
        // to the PointFrame.
        int minalpha = 50;
        int alpha = ColorUtils.withAlpha(minalpha, value);
        pointFrame.setColors(value, alpha);
    }

    @Override
    protected void initViews() {
        // Depends on bindViewModel having already created pointFrame. The layout is cleared before
        // setView, so the PointFrame can be attached again without old children staying.
        if (((MediaMvvmRadioButtonLayoutBinding) getBinding()).radioButtonLayout != null) {
            ((MediaMvvmRadioButtonLayoutBinding) getBinding()).radioButtonLayout.removeAllViews();
            pointFrame.setView(((MediaMvvmRadioButtonLayoutBinding) getBinding()).radioButtonLayout);
        }
        pointFrame.refresh();
        addAccessibilityListener();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // If the fragment already has a root view, it is removed from its parent before the base
        // class handles activity creation.
        View view = getView();
        if (view != null) {
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            viewGroup.removeView(view);
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.media_mvvm_radio_button_layout;
    }

    @Override
    protected void setBinding(ViewDataBinding binding, ViewModel viewModel) {
        // Both casts assume the binding and view model come from this fragment's layout and
        // getViewModelClass.
        bindViewModel((MediaMvvmRadioButtonLayoutBinding) binding, (MediaRadioButtonViewModel) viewModel);
    }

    @Override
    protected BundleConsumer createParam(Bundle arguments) {
        return createPlayerViewMode(arguments);
    }

    @Override
    protected Class<MediaRadioButtonViewModel> getViewModelClass() {
        return MediaRadioButtonViewModel.class;
    }

    protected void bindViewModel(
            MediaMvvmRadioButtonLayoutBinding binding, MediaRadioButtonViewModel viewModel) {
        // The PointFrame is created on the first bind only and reused on later binds.
        viewModel.bindLifecycleOwner(this);
        binding.setButtonViewData((MediaRadioButtonViewModel.ButtonViewData) viewModel.getViewData());
        if (pointFrame == null) {
            pointFrame = new PointFrame(getContext());
        }
        if (playerViewMode != null) {
            binding.setViewMode(playerViewMode);
        }
    }

    /**
     * Each failed check logs why the listener was not attached, except a missing grandparent
     * fragment, which returns silently. Success returns before the final log line.
     */
    private void addAccessibilityListener() {
        String msg;
        if (!ScreenReaderHelper.isEnabled()) {
            msg = "addViewPagerListenerForAccessibility failure, isEnable is false.";
        } else {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                msg = "addViewPagerListenerForAccessibility failure, activity is null";
            } else {
                Fragment parentFragment = getParentFragment();
                // The pager is looked for in the parent fragment's parent, not in this fragment's
                // own view.
                Fragment twoFragment =
                        (parentFragment != null ? parentFragment.getParentFragment() : null);
                if (twoFragment == null) {
                    return;
                }
                ViewPager viewPager = (ViewPager) ViewUtils.findViewById(
                        twoFragment.getView(), R.id.at_ex_viewpager);
                if (viewPager == null) {
                    msg = "viewPager is null";
                } else {
                    View closeButton = ViewUtils.findViewById(activity, R.id.close_img_btn);
                    if (closeButton == null) {
                        msg = "closeButton is null";
                    } else {
                        // One listener is kept for the fragment's lifetime. On later calls its
                        // target view is replaced and it is moved to the current pager.
                        if (pageListener == null) {
                            pageListener = new AccessibilityPageListener(closeButton);
                        } else {
                            pageListener.setPageView(closeButton);
                        }
                        if (listenedViewPager != null) {
                            listenedViewPager.removeOnPageChangeListener(pageListener);
                        }
                        viewPager.addOnPageChangeListener(pageListener);
                        listenedViewPager = viewPager;
                        return;
                    }
                }
            }
        }
        AppLogger.info(TAG, msg);
    }

    private void onPointIndexChanged(Integer integer) {
        // The observed value is ignored; the current icon color is read again from the view mode.
        onPointChanged(playerViewMode.getViewData().getIconColor().getValue());
    }

    /**
     * Its only action is on page selection; scroll callbacks are intentionally empty.
     */
    private static class AccessibilityPageListener implements ViewPager.OnPageChangeListener {
        private View pageView;

        public AccessibilityPageListener(View accessibilityView) {
            this.pageView = accessibilityView;
        }

        public void setPageView(View pageView) {
            this.pageView = pageView;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            AppLogger.info(TAG, "onPageSelected, position:" + position);
            // The focus event is sent only when the close button already has accessibility focus,
            // so a screen reader announces it again after a page switch.
            if (pageView != null && pageView.isAccessibilityFocused()) {
                pageView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
