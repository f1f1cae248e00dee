/*
 * Serves pager pages straight from a caller-supplied list of fragments and reports every page as
 * changed, so each data-set change rebuilds all pages. Errors thrown while finishing an update are
 * logged instead of propagated, and pages that leave the pager are left in place.
 */
package com.huawei.music.ui.adpater;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.huawei.music.common.core.log.AppLogger;

import java.util.List;

public class BaseTabAdapter extends FragmentPagerAdapter {
    /**
     * Held by reference, so changes the caller makes to the list show up in getCount and getItem.
     */
    private List<Fragment> fragments;

    public BaseTabAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }


    @Override
    public int getItemPosition(Object object) {
        // 每次都重新加载
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public void finishUpdate(View container) {
        try {
            super.finishUpdate(container);
        } catch (Throwable throwable) {
            AppLogger.errorWithThrowable("BaseTabAdapter", "#finishUpdate ViewGroup", throwable);
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        try {
            super.finishUpdate(container);
        } catch (Throwable throwable) {
            AppLogger.errorWithThrowable("BaseTabAdapter", "#finishUpdate ViewGroup", throwable);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
