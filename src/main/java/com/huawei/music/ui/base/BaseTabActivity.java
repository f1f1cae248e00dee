/*
 * Hosts pages as fragments in a view pager driven by a sub-tab widget, and puts the head container
 * into the action bar. onCreate lets the super classes set up the screen, inflates getLayoutId and
 * wires the views; setTabContent must come after that, since the tab controller is only created in
 * initViews and only when the layout has the view pager. Page selections reach the
 * OnPageSelectedListener with isMainTab false when a page is selected and true from onStart. Under
 * a right-to-left locale the titles and fragments are reversed together before binding.
 */
package com.huawei.music.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.common.core.utils.ReflectionUtils;
import com.huawei.music.local.musicbase.R;
import com.huawei.music.ui.adpater.RtlViewPager;
import com.huawei.music.widget.customui.CustomUiFactory;
import com.huawei.music.widget.customui.HwSubTabWidgetEx;
import com.huawei.music.widget.customui.SubTabController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.ActionBarUtils;
import unnamed.ImmersiveUtils;
import unnamed.LayoutInflaterUtils;
import unnamed.MultiWindowLayoutListener;
import unnamed.ScreenUtils;
import unnamed.Switchable;
import unnamed.ViewUtils;

/**
 * Basic Actvity for tab
 */
public class BaseTabActivity extends MiniBaseActivity implements Switchable {

    protected RtlViewPager viewPager;
    /**
     * This and fragments stay null until setTabContent accepts a matching pair.
     */
    protected String[] titles = null;
    protected List<Fragment> fragments = null;
    protected SubTabController tabController;
    protected HwSubTabWidgetEx tabWidget;
    private boolean slidingEnabled = true;
    private RelativeLayout headContainer;
    private OnPageSelectedListener pageSelectedListener;
    private OnBackClickListener backClickListener;
    private boolean isBackNavigation;
    /**
     * Called when multi-window mode changes on the view pager; passes 12 and a flag that is true
     * only in landscape outside multi-window.
     */
    private View.OnLayoutChangeListener layoutListener = new MultiWindowLayoutListener() {
        @Override
        public void onMultiWindowChanged(View v, boolean multiWindow) {
            ScreenUtils.setHorizontalPadding(tabWidget, 12, !multiWindow && ScreenUtils.isLandscapeOrientation());
        }
    };
    /**
     * Stays 0, so bindFragments always gets 0 as the starting tab.
     */
    private int initialTab = 0;
    private View.OnClickListener tabClickListener;

    private void initViews() {
        tabWidget = (HwSubTabWidgetEx) ViewUtils.findView(this, R.id.table_title);
        viewPager = (RtlViewPager) ViewUtils.findView(this, R.id.viewpager);
        headContainer = (RelativeLayout) ViewUtils.findView(this, R.id.container_head);
        // The head container becomes the action bar's custom view, which showActionBar in
        // BaseActivity may later watch for layout changes.
        getUIActionBar().setCustomView(headContainer);
        ViewUtils.setViewVisible(ViewUtils.findView(this, R.id.application_bg), false);
        // Without the view pager, no tab controller or page listener is set up.
        if (viewPager != null) {
            tabController = CustomUiFactory.getSubTabController(this, tabWidget, viewPager);
            viewPager.addOnLayoutChangeListener(layoutListener);
            tabController.addPageListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    if (pageSelectedListener != null) {
                        pageSelectedListener.onTabPageSelected(position, false);
                    }
                }
            });
        }

        // setSlidingEnabled must be called before onCreate to skip this.
        if (slidingEnabled) {
            setSlidingLayoutContent(R.id.sliding_layout_content);
        }

    }

    private void setupTabs() {
        List<String> titleList = new ArrayList<>();
        // Copies the title array into a list, the form bindFragments takes.
        Collections.addAll(titleList, titles);
        tabController.bindFragments(getHostFragmentManager(), fragments, titleList, initialTab, getTabStyle());
    }

    protected int getTabStyle() {
        return 1;
    }

    public void setOnPageSelectedListener(OnPageSelectedListener listener) {
        pageSelectedListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first so the window and bar setup in BaseActivity happens before the
        // content is set.
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflaterUtils.inflateWithThemeFix(LayoutInflater.from(this),
                getLayoutId(), null, false));
        initViews();
        ActionBarUtils.fixCustomViewLayout(getActionBar());
        // Same reflective call as BaseActivity's private light-mode helper, with false.
        ReflectionUtils.invokeMethod(ImmersiveUtils.getShowHideMethod(), getUIActionBar().getActionBar(), false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (viewPager != null && pageSelectedListener != null) {
            // Each start reports the current page with isMainTab true.
            pageSelectedListener.onTabPageSelected(viewPager.getCurrentItem(), true);
        }
    }

    public void setTabContent(List<Fragment> fragmentList, String... titleList) {

        // Rejects null or empty arguments and any length mismatch; for example two titles with
        // three fragments only logs and changes nothing.
        if (ArrayUtils.isEmpty(titleList) || ArrayUtils.isEmpty(fragmentList)
                || titleList.length != fragmentList.size()) {
            AppLogger.info("BaseTabActivity", "setView , args is wrong");
            return;
        }
        boolean isRtl = ResUtils.isRtlLocale();
        if (isRtl) {
            // Arrays.asList is backed by titleList, so reversing it reorders the array itself, and
            // fragmentList is reversed in place in the caller's list. Tabs A, B, C with fragments
            // fa, fb, fc become C, B, A and fc, fb, fa, keeping each pair together.
            List<String> titleArray = Arrays.asList(titleList);
            Collections.reverse(titleArray);
            Collections.reverse(fragmentList);
        }
        titles = titleList;
        fragments = fragmentList;
        setupTabs();
        // getCurrentPos defaults to 0, which after a right-to-left reversal is the last tab as
        // passed in.
        tabController.setCurrentTab(getCurrentPos(), true);
    }

    @Override
    public void setActive(boolean actionModeActive) {
        // Padding is reapplied only when the flag actually changes, unlike BaseActivity.setActive;
        // setOnBack is called either way.
        if (actionModeActive != this.actionModeActive) {
            this.actionModeActive = actionModeActive;
            ImmersiveUtils.applyImmersivePadding(this);
        }
        super.setOnBack(actionModeActive);
    }

    public void setTabsShown(boolean isActionMode) {
        // isActionMode true shows the tabs; false switches the icon to back navigation.
        isBackNavigation = !isActionMode;
        tabController.setTabsVisible(isActionMode);
        // The icon listener is installed once, on the first call with isActionMode false; it reads
        // isBackNavigation at click time, so later calls still change what a click does: in back
        // navigation it calls backClickListener if set, otherwise the activity finishes.
        if (isBackNavigation && tabClickListener == null) {
            tabClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isBackNavigation) {
                        if (backClickListener != null) {
                            backClickListener.onBackClick();
                        }
                        return;
                    }
                    finish();
                }
            };
            getUIActionBar().getIconView().setOnClickListener(tabClickListener);
        }
    }

    @Override
    public boolean isActive() {
        return actionModeActive;
    }

    /**
     * set Selected Tab for current Activity
     */
    public void setSelectedTab(int index) {
        tabController.setCurrentTab(index);
    }

    protected int getCurrentPos() {
        return 0;
    }

    protected int getLayoutId() {
        return R.layout.base_activity_tab_layout;
    }

    public void setSlidingEnabled(boolean value) {
        slidingEnabled = value;
    }

    public void setTabVisible(boolean visible) {
        tabController.setScrollable(visible);
    }

    public interface OnPageSelectedListener {
        void onTabPageSelected(int index, boolean isMainTab);
    }

    public interface OnBackClickListener {
        void onBackClick();
    }
}
