/*
 * Base for fragment pager adapters, logging under a tag the subclass supplies. Both finishUpdate
 * overloads catch and log any Throwable from the superclass, so it does not propagate to the
 * pager. setPrimaryItem records the current page's position and root view, and subclasses still
 * provide the pages.
 */
package com.huawei.music.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.huawei.music.common.core.log.AppLogger;

/**
 * FragmentPagerAdapter基类
 * attention ：getItem() 方法必须is implement。
 *
 */
public abstract class BaseFragmentPagerAdapter extends FragmentPagerAdapter {
    private View currentItemView;

    private final String logTag;

    /**
     * -1 means nothing has been recorded yet, so the first primary item that has a view is logged.
     */
    private int currentPosition = -1;

    public BaseFragmentPagerAdapter(FragmentManager fm, String logTag) {
        super(fm);
        this.logTag = logTag;
    }

    @Override
    public void finishUpdate(View container) {
        try {
            super.finishUpdate(container);
        } catch (Throwable e) {
            AppLogger.errorWithThrowable(logTag, "#finishUpdate ViewGroup", e);
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        try {
            super.finishUpdate(container);
        } catch (Throwable e) {
            AppLogger.errorWithThrowable(logTag, "#finishUpdate ViewGroup", e);
        }
    }

    /**
     * 记录当前显示页的位置及其视图
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);

        if (object instanceof Fragment) {
            // If object is not a Fragment, the view from the previous primary item is kept.
            currentItemView = ((Fragment) object).getView();
        }

        // The position is updated only when it changes and a view is present. If the fragment's
        // view is still null, a later call that has the view updates and logs it.
        if (currentPosition != position && currentItemView != null) {
            currentPosition = position;
            AppLogger.debug(logTag, "setPrimaryItem(), position:" + position
                    + ";currItemView:" + currentItemView
                    + ";object:" + object);
        }
    }
}
