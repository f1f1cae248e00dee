// Stand-in for the UCD widget library's com.huawei.ucd.widgets.ScrollableTab (not served): a sub-tab bar filled from a
// list of titles and kept in step with a ViewPager both ways (page swipes move the indicator and select the tab; tapping
// a tab shows its page).
package com.huawei.ucd.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.huawei.uikit.hwsubtab.widget.HwSubTab;
import com.huawei.uikit.hwsubtab.widget.HwSubTabListener;
import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;

import java.util.List;

public class ScrollableTab extends HwSubTabWidget {
    private ViewPager viewPager;

    private final HwSubTabListener tabListener = new HwSubTabListener() {
        @Override
        public void onSubTabSelected(HwSubTab subTab, FragmentTransaction ft) {
            if (viewPager != null && viewPager.getCurrentItem() != subTab.getPosition()) {
                viewPager.setCurrentItem(subTab.getPosition());
            }
        }

        @Override
        public void onSubTabUnselected(HwSubTab subTab, FragmentTransaction ft) {
        }

        @Override
        public void onSubTabReselected(HwSubTab subTab, FragmentTransaction ft) {
        }
    };

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            setSubTabScrollingOffsets(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            setSubTabSelected(position);
        }
    };

    public ScrollableTab(Context context) {
        super(context);
    }

    public ScrollableTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollableTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Replaces the tabs with one tab per title, in order. */
    public void setDataSource(List<String> titles) {
        removeAllSubTabs();
        if (titles == null) {
            return;
        }
        for (String title : titles) {
            HwSubTab subTab = newSubTab(title);
            subTab.setSubTabListener(tabListener);
            addSubTab(subTab, false);
        }
    }

    public void setupWithViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(pageListener);
            if (pager.getCurrentItem() < getSubTabCount()) {
                setSubTabSelected(pager.getCurrentItem());
            }
        }
    }

    public void setTextColorValue(int color) {
        setSubTabTextColors(color, getSubTabSelectedTextColor());
    }

    public void setSelectedTextColorValue(int color) {
        setSubTabTextColors(getSubTabTextColor(), color);
    }

    public void setSelectedIndicatorColorValue(int color) {
        setSubTabIndicatorColor(color);
    }
}
