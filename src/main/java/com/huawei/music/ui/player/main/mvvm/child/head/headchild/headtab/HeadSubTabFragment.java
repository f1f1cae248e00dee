/*
 * Renders the player head's three-tab strip and links it to a ViewPager owned by a fragment two
 * levels up. onCreate fetches MediaPlayerViewMode from the activity, and setBinding hands its view
 * data to the layout. initViews first colors the tabs from that model's border color, then finds
 * the pager, attaches an accessibility page listener, feeds the titles and binds the pager. A
 * posted SubTabSelectTask then selects the second tab, gives each tab view a fixed id and chains
 * their screen-reader order after the close button.
 */
package com.huawei.music.ui.player.main.mvvm.child.head.headchild.headtab;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ObjectUtils;
import com.huawei.music.framework.ui.BaseMvvmFragment;
import com.huawei.music.playback.databinding.MediaHeadTabLayoutBinding;
import com.huawei.music.playback.R;
import com.huawei.music.ui.player.main.mvvm.child.head.headchild.EmptyViewModel;
import com.huawei.music.ui.player.main.mvvm.viewmode.EmptyBundleCallback;
import com.huawei.music.ui.player.main.mvvm.viewmode.MediaPlayerViewMode;
import com.huawei.ucd.widgets.ScrollableTab;
import com.huawei.uikit.hwsubtab.widget.HwSubTabViewContainer;

import java.util.ArrayList;
import java.util.List;

import unnamed.ColorUtils;
import unnamed.ScreenReaderHelper;
import unnamed.ViewUtils;

/**
 * Tab strip above the player head with the tabs recommend, song and lyric. Its colors follow the
 * player view model's border-color value, and it drives the ViewPager found in the grandparent
 * fragment's view.
 */
public class HeadSubTabFragment extends BaseMvvmFragment<MediaHeadTabLayoutBinding, EmptyViewModel, EmptyBundleCallback> {
    /**
     * Set in onCreate from the activity's ViewModelProvider. It stays null when no activity is
     * attached, and then player data binding and tab coloring are both skipped.
     */
    private MediaPlayerViewMode playerViewModel;

    @Override
    protected void setBinding(MediaHeadTabLayoutBinding mBinding, EmptyViewModel mViewModel) {
        // Player data is bound only when playerViewModel was obtained in onCreate; otherwise the
        // layout gets its lifecycle owner but no player data.
        if (mBinding != null && mViewModel != null) {
            mBinding.setLifecycleOwner(this);
            if (playerViewModel != null) {
                mBinding.setPlayerData(playerViewModel.getViewData());
            }
        }
    }

    @Override
    protected Class<EmptyViewModel> getViewModelClass() {
        return EmptyViewModel.class;
    }

    @Override
    protected EmptyBundleCallback createParam(Bundle bundle) {
        return new EmptyBundleCallback();
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.media_head_tab_layout;
    }

    @Override
    protected void loadData() {
        AppLogger.debug("HeadSubTabFragment", "loadData");
    }

    @Override
    protected String getLogTag() {
        return "HeadSubTabFragment";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity parentActivity = getActivity();
        if (null != parentActivity) {
            // Scoped to the activity rather than this fragment, so anything in the same activity
            // asking for MediaPlayerViewMode gets this same instance and its border color.
            playerViewModel = new ViewModelProvider(parentActivity).get(MediaPlayerViewMode.class);
        }
    }

    private void observeTabColor() {
        if (getBinding() == null || playerViewModel == null) {
            return;
        }
        AppLogger.info("HeadSubTabFragment", "initScrollableTabColor");
        // Applied once before observing, so the tab has a color even before the first change
        // arrives.
        int defaultColor = ObjectUtils.unboxInt(playerViewModel
                .getViewData().getBorderColor().getValue());
        setTabColor(defaultColor);
        // Observing with this fragment as owner ties the subscription to its lifecycle; null
        // updates are ignored, so the last applied color stays.
        playerViewModel.getViewData().getBorderColor()
                .observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer tabColor) {
                if (null != tabColor) {
                    int color = ObjectUtils.unboxInt(tabColor);
                    setTabColor(color);
                }
            }
        });
    }

    private void setTabColor(int color) {
        if (getBinding() != null) {
            // Selected text and indicator use the color as given, while unselected text uses the
            // same color passed through ColorUtils.withAlpha with 154, so all three follow one
            // source color.
            int textColor = ColorUtils.withAlpha(154, color);
            getBinding().tabLayout.setSelectedTextColorValue(color);
            getBinding().tabLayout.setSelectedIndicatorColorValue(color);
            getBinding().tabLayout.setTextColorValue(textColor);
        }
    }

    @Override
    protected void initViews() {
        if (getBinding() == null) {
            return;
        }
        // Coloring runs before the pager lookup, so the strip is colored even when one of the
        // early returns below stops the rest of the setup.
        observeTabColor();

        FragmentActivity parentActivity = getActivity();
        if (null == parentActivity) {
            return;
        }

        // The ViewPager is looked up in the grandparent fragment's view
        Fragment levelOneFragment = getParentFragment();
        if (levelOneFragment == null) {
            return;
        }
        Fragment levelTwoFrament = levelOneFragment.getParentFragment();
        if (levelTwoFrament == null) {
            return;
        }
        // If either parent level is missing or the grandparent's view lacks at_ex_viewpager, the
        // strip stays colored but is never bound to a pager.
        ViewPager viewPager = (ViewPager) ViewUtils.findView(levelTwoFrament.getView(),
                R.id.at_ex_viewpager);
        if (viewPager == null) {
            AppLogger.info("HeadSubTabFragment", "mViewPager is null");
            return;
        }
        AppLogger.info("HeadSubTabFragment", "scrollableTab setDataSource");
        ScrollableTab tab = getBinding().tabLayout;

        addPageAccessibilityListener(viewPager, tab);
        // Title order (recommend, song, lyric) matches the ids that SubTabSelectTask assigns by
        // index.
        tab.setDataSource(getTabTitles());
        tab.setupWithViewPager(viewPager);
        // Index 1 is the song tab under that order.
        int curPosition = 1;
        AppLogger.info("HeadSubTabFragment", "atAlbumPos--->" + curPosition);
        // Posted to the tab's message queue instead of run now, so selection and id assignment
        // happen after this setup has returned.
        tab.post(new HeadSubTabFragment.SubTabSelectTask(tab, curPosition));
    }

    private void addPageAccessibilityListener(ViewPager viewPager, ScrollableTab scrollableTab) {
        if (viewPager == null || scrollableTab == null) {
            AppLogger.info("HeadSubTabFragment", "addViewPagerListenerForAccessibility failure, viewPager:"
                    + viewPager + ", scrollableTab:" + scrollableTab);
            return;
        }

        // The screen reader state is read once here; if it is turned on later, no listener is
        // added for this pager.
        boolean isEnable = ScreenReaderHelper.isEnabled();
        if (!isEnable) {
            AppLogger.info("HeadSubTabFragment", "addViewPagerListenerForAccessibility failure, isEnable is false.");
            return;
        }
        viewPager.addOnPageChangeListener(new PageAccessibilityListener(scrollableTab));
    }

    private static class PageAccessibilityListener implements ViewPager.OnPageChangeListener {
        private ScrollableTab tab;

        public PageAccessibilityListener(ScrollableTab tab) {
            this.tab = tab;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int point) {
            // Maps the selected page index to the tab view at the same index; the bounds check
            // skips pages with no matching tab view. The focus event is resent only when that tab
            // already holds accessibility focus, so the reader announces it again after a swipe.
            View tabView = null;
            HwSubTabViewContainer.SlidingTabStrip tabChild = tab.getSubTabContentView();
            int count = tabChild != null ? tabChild.getChildCount() : 0;
            if (point < count && tabChild != null) {
                tabView = tabChild.getChildAt(point);
            }
            if (tabView != null && tabView.isAccessibilityFocused()) {
                tabView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * 延时设置selected，效果等同于点击
     */
    private static class SubTabSelectTask implements Runnable {
        private final ScrollableTab tab;
        private final int position;

        public SubTabSelectTask(ScrollableTab t, int p) {
            tab = t;
            position = p;
        }

        @Override
        public void run() {
            tab.setSubTabSelected(position);
            HwSubTabViewContainer.SlidingTabStrip tabChild = tab.getSubTabContentView();
            // With a null strip the start index is -1, so the loop body, which uses tabChild,
            // never runs. Index 0 gets the recommend id, 1 the song id, and any higher index the
            // lyric id.
            for (int i = (tabChild != null ? tabChild.getChildCount() : 0) - 1; i >= 0; i--) {
                View child = tabChild.getChildAt(i);
                child.setId((i == 0) ? R.id.head_tab_recommend :
                        ((i == 1) ? R.id.head_tab_song : R.id.head_tab_lyric));
            }
            // Builds reader order close button, then recommend, song, lyric; a tab whose id is not
            // found is simply left out of the chain.
            setTraversalAfter(ViewUtils.findView(tabChild, R.id.head_tab_recommend),
                    R.id.close_img_btn);
            setTraversalAfter(ViewUtils.findView(tabChild, R.id.head_tab_song),
                    R.id.head_tab_recommend);
            setTraversalAfter(ViewUtils.findView(tabChild, R.id.head_tab_lyric),
                    R.id.head_tab_song);
        }
    }

    /**
     * Null views are ignored so one missing tab does not stop the other links from being set.
     */
    private static void setTraversalAfter(View child, int beforeId) {
        if (child != null) {
            child.setAccessibilityTraversalAfter(beforeId);
        }
    }

    /**
     * The position of each title decides which fixed id its tab view receives.
     */
    private List<String> getTabTitles() {
        List<String> tabList = new ArrayList<>();
        tabList.add(getString(R.string.media_play_custom_recommand));
        tabList.add(getString(R.string.media_play_custom_song));
        tabList.add(getString(R.string.media_play_custom_lyric));
        return tabList;
    }
}
