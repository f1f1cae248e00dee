/*
 * Lets a ViewPager's swiping be switched off. While canScroll is false, touch events are neither
 * intercepted nor handled.
 */
package com.huawei.music.ui.adpater;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * View pager of the tab host; swiping between pages can be turned off.
 */
public class RtlViewPager extends ViewPager {
    /**
     * Defaults to true, so swiping works until setScanScroll(false) is called.
     */
    private boolean canScroll = true;

    public RtlViewPager(Context context) {
        super(context);
    }

    public RtlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here lets the page's child views get the gesture instead of the pager.
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }
}
