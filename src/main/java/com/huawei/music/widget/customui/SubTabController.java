/*
 * Contract for linking a sub-tab widget to a ViewPager. bindFragments supplies the pages, titles,
 * starting position and mode, and reports success. The other methods switch tabs, add listeners
 * and toggle scrolling, enabling and visibility.
 */
package com.huawei.music.widget.customui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public interface SubTabController {
    boolean bindFragments(FragmentManager fragmentManager, List<Fragment> fragments, List<String> titles,
            int defaultPosition, int mode);

    void addPageListener(ViewPager.OnPageChangeListener listener);

    void setCurrentTab(int position);

    void setCurrentTab(int position, boolean smoothScroll);

    void setScrollable(boolean scrollable);

    void setTabsEnabled(boolean enabled);

    void setTabsVisible(boolean visible);
}
