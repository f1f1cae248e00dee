/*
 * Feeds a small fixed list of views to a ViewPager that pages without end. The count is
 * Integer.MAX_VALUE, and each position maps to a view by position modulo the list size. Returning
 * POSITION_NONE makes the pager re-create every page on notifyDataSetChanged.
 */
package com.huawei.music.ui.player.mini;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;

import java.util.List;

/**
 * ViewPager的适配器
 */
public class MiniPlayerViewPagerAdapter extends PagerAdapter {
    /** 视图列表 */
    private List<View> views;

    /**
     * 构造函数
     */
    public MiniPlayerViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // 此处用来返回最大页数
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
    }

    @Override
    public Object instantiateItem(View container, int position) {
        String exception = null;

        if (views == null || views.size() == 0) {
            exception = "the views is null";
        } else {
            // Example: with three views, positions 0, 3 and 6 all map to the first view; the tag
            // records the raw position.
            View view = ArrayUtils.getItem(views, position % views.size());
            if (view == null) {
                exception = "the current view is null";
            } else {
                view.setTag(position);
                // addView throws when the view already has a parent, as happens when one view
                // serves another position. The exception is only logged and the view is still
                // returned.
                try {
                    if (container instanceof ViewPager) {
                        ((ViewPager) container).addView(view, 0);
                    }
                } catch (Exception e) {
                    AppLogger.debug("MiniPlayerViewPagerAdapter", "add view Exception e = " + e);
                }
                return view;
            }
        }

        AppLogger.info("MiniPlayerViewPagerAdapter", exception);
        // With no usable view, the container itself is returned as the page key.
        return container;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
