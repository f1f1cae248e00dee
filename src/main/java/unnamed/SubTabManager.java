/*
 * Couples an HwSubTabWidgetEx tab strip with a ViewPager. bindFragments must run first: it builds
 * one sub tab per title, installs the pager adapter and listener, and sets tabCount, which is 0
 * before then, so isValidPosition rejects every position. Tapping a tab moves the pager through
 * onSubTabSelected. Page changes come back through PageChangeListener, which selects the matching
 * tab and forwards the event to the single external page listener. With exactly one tab the strip
 * is hidden and tab selection is skipped. The strip's height is measured after layout and later
 * used to collapse it.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.LanguageUtils;
import com.huawei.music.ui.adpater.BaseTabAdapter;
import com.huawei.music.ui.adpater.LazyInitFragmentPagerAdapter;
import com.huawei.music.ui.adpater.RtlViewPager;
import com.huawei.music.widget.customui.HwSubTabWidgetEx;
import com.huawei.music.widget.customui.SubTabController;
import com.huawei.uikit.hwsubtab.widget.HwSubTab;
import com.huawei.uikit.hwsubtab.widget.HwSubTabListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * android sub tab.
 *
 */
public class SubTabManager implements SubTabController, HwSubTabListener {
    private static final String TAG = "AndroidSubTab";
    /**
     * tab widget.
     */
    private final HwSubTabWidgetEx tabWidget;
    private final ViewPager viewPager;
    private final ArrayList<TextView> tabViews;
    /**
     * Set only by bindFragments, after setupTabs has returned.
     */
    private int tabCount;
    /**
     * Stays -1 until the post queued in bindFragments runs, so an earlier setTabsVisible call
     * passes -1 to setCollapsed.
     */
    private int measuredHeight = -1;
    /**
     * Mirrors the last value accepted by setScrollable. While false, page-scroll offsets are
     * neither shown on the tab strip nor forwarded.
     */
    private boolean canScroll = true;

    /**
     * Only one external listener is kept; addPageListener replaces any earlier one.
     */
    private ViewPager.OnPageChangeListener pageListener;

    private final Activity activity;

    SubTabManager(Activity activity, HwSubTabWidgetEx tabs, ViewPager pager) {
        this.activity = activity;

        tabWidget = tabs;
        viewPager = pager;
        tabViews = new ArrayList<>();
    }

    /**
     * Forwards page scrolling to the listener.
     *
     * @param item item
     */
    private void dispatchPageScrolled(final int item, float positionOffset, int positionOffsetPixels) {
        if (pageListener != null) {
            pageListener.onPageScrolled(item, positionOffset, positionOffsetPixels);
        }
    }

    private void dispatchPageSelected(final int item) {
        if (pageListener != null) {
            pageListener.onPageSelected(item);
        }
    }

    private void dispatchPageScrollStateChanged(final int item) {
        if (pageListener != null) {
            pageListener.onPageScrollStateChanged(item);
        }
    }

    /**
     * set tab bar visibility.
     *
     * @param visibility visibility
     */
    public void setTabVisibility(final int visibility) {
        if (!isAvailable()) {
            AppLogger.error(TAG,
                    "setTabVisiblity checkAvailable(): false: visibility is " + visibility);
            return;
        }
        // setupTabs calls this before tabCount is assigned, so its GONE request gets past this
        // check. Later calls on a single-tab bar are ignored.
        if (tabCount == 1) {
            return;
        }
        ViewUtils.setVisibility(tabWidget, visibility);
    }

    @Override
    public void setCurrentTab(final int pos) {
        setCurrentTab(pos, true);
    }

    /**
     * select a tab and its page.
     */
    @Override
    public void setCurrentTab(final int pos, boolean isVisible) {
        if (!isValidPosition(pos)) {
            AppLogger.error(TAG, "setSelect: !checkPosition() pos is " + pos);
            return;
        }
        selectTab(pos);

        // The second argument is ViewPager's smooth-scroll flag, so isVisible chooses an animated
        // or an immediate page change.
        viewPager.setCurrentItem(pos, isVisible);
    }

    @Override
    public void addPageListener(ViewPager.OnPageChangeListener listener) {
        this.pageListener = listener;
    }

    private boolean isAvailable() {
        return tabWidget != null && viewPager != null;
    }

    private boolean isValidPosition(final int pos) {
        if (!isAvailable()) {
            return false;
        }

        if (pos < 0) {
            return false;
        }

        // The valid range is 0 to tabCount - 1. For example, with three tabs 0 to 2 pass and 3
        // fails.
        if (pos > tabCount - 1) {
            return false;
        }
        return true;
    }

    /**
     * Enables or disables tapping the tabs and swiping between the pages.
     */
    public void setTabsEnabled(boolean enabled) {
        if (!isAvailable()) {
            AppLogger.error(TAG, "setTabsEnabled: !checkAvailable()");
            return;
        }
        ViewUtils.setEnabled(tabWidget, enabled);
        setScrollable(enabled);
    }

    @Override
    public void setScrollable(boolean canScroll) {
        if (!isAvailable()) {
            AppLogger.error(TAG, "setCanScroll: !checkAvailable()");
            return;
        }

        // Only RtlViewPager can block swiping. Other pagers leave canScroll unchanged.
        if (!(viewPager instanceof RtlViewPager)) {
            AppLogger.error(TAG, "setCanScroll: !(mContainView instanceof RtlViewPager)");
            return;
        }
        this.canScroll = canScroll;
        ((RtlViewPager) viewPager).setScanScroll(canScroll);
    }

    @Override
    public boolean bindFragments(
            FragmentManager fm, List<Fragment> fragList, List<String> titles,
            final int offScreenPageLimit, int adapterType) {
        // Empty lists, or lists of different sizes, are rejected before any tab or adapter is
        // created.
        if (ArrayUtils.isEmpty(fragList) || ArrayUtils.isEmpty(titles)) {
            AppLogger.error(TAG, "init: null == fragList || null == titles");
            return false;
        }
        if (titles.size() != fragList.size()) {
            AppLogger.error(TAG, "init: titles.size() != mTotolTab");
            return false;
        }

        // The caller's lists are reversed in place. For example, titles [A, B, C] become [C, B,
        // A], so page 0 then shows C.
        if (LanguageUtils.isRtl()) {
            Collections.reverse(titles);
            Collections.reverse(fragList);
        }

        // Tabs are built before the adapter is set. A failure here returns before tabCount, the
        // adapter or the listener changes.
        if (!setupTabs(titles)) {
            AppLogger.error(TAG, "init: !setTabView()");
            return false;
        }
        tabCount = fragList.size();

        FragmentPagerAdapter adapter;
        // adapter type 1 initializes fragments lazily
        if (adapterType == 1) {
            adapter = new LazyInitFragmentPagerAdapter(fm, fragList, viewPager);
        } else {
            adapter = new BaseTabAdapter(fm, fragList);
        }
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new PageChangeListener());

        // keep every page alive unless a limit of one is requested
        if (1 == offScreenPageLimit) {
            viewPager.setOffscreenPageLimit(offScreenPageLimit);
        } else {
            // For example, four tabs with a requested limit of 3 give setOffscreenPageLimit(3),
            // and with one tab this passes 0.
            viewPager.setOffscreenPageLimit(tabCount - 1);
        }
        // Posting delays the read until the strip has been laid out, so measuredHeight holds a
        // real height.
        tabWidget.post(() -> updateTabHeight());
        return true;
    }

    @Override
    public void setTabsVisible(boolean visibility) {
        if (!isAvailable()) {
            AppLogger.error(TAG, "setTabVisiblity checkAvailable(): false: visibility is " + visibility);
            return;
        }
        if (tabCount == 1) {
            return;
        }
        // setCollapsed receives the height captured after layout, or -1 if that post has not run
        // yet.
        ViewUtils.setCollapsed(tabWidget, visibility ? false : true, measuredHeight);
    }

    /**
     * set tab.
     *
     * @param aTabs tabs.
     * @return boolean.
     */
    private boolean setupTabs(List<String> aTabs) {

        if (tabWidget == null || ArrayUtils.isEmpty(aTabs)) {
            return false;
        } else if (1 == aTabs.size()) {
            // a single tab hides the tab bar
            setTabVisibility(View.GONE);
            return true;
        }

        for (String tabTitle : aTabs) {
            // Each title becomes one sub tab with this object as its listener, so taps reach
            // onSubTabSelected.
            HwSubTab hwSubTab = tabWidget.newSubTab(tabTitle);
            hwSubTab.setSubTabListener(this);
            tabWidget.addSubTab(hwSubTab, false);
        }
        return true;
    }

    private void updateTabHeight() {
        measuredHeight = tabWidget.getMeasuredHeight();
    }

    /**
     * onSubTabSelected.
     *
     * @param hwsubtab hwsubtab.
     * @param ft       ft.
     */
    @Override
    public void onSubTabSelected(HwSubTab hwsubtab, androidx.fragment.app.FragmentTransaction ft) {
        if (hwsubtab != null) {
            // The tab's position maps directly to the pager item. The pager's own onPageSelected
            // then selects the tab again.
            viewPager.setCurrentItem(hwsubtab.getPosition());
        }
    }

    @Override
    public void onSubTabReselected(HwSubTab hwsubtab, androidx.fragment.app.FragmentTransaction ft) {

    }

    @Override
    public void onSubTabUnselected(HwSubTab hwsubtab, androidx.fragment.app.FragmentTransaction ft) {

    }

    /**
     * change tab when select from adapter.
     *
     * @param pos pos.
     */
    private void selectTab(final int pos) {
        // With one tab, setupTabs created no sub tabs, so there is nothing to select.
        if (tabCount == 1) {
            return;
        }
        tabWidget.setSubTabSelected(pos);
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (!canScroll) {
                return;
            }

            // Keeps the tab indicator moving with the drag before the external listener hears of
            // it.
            tabWidget.setSubTabScrollingOffsets(position, positionOffset);
            dispatchPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            dispatchPageScrollStateChanged(state);
        }

        @Override
        public void onPageSelected(int position) {
            AppLogger.info(TAG, "onPageSelected arg0 = " + position);
            // The tab is selected before the external listener is told, so listeners see the strip
            // already updated.
            selectTab(position);
            dispatchPageSelected(position);
        }
    }
}
