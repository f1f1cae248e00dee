// Stand-in for the UCD widget library's com.huawei.ucd.widgets.uikit.HwRecyclerView (not served): a RecyclerView with
// switches for scroll-to-top on status-bar tap, the kit's spring-physics fling (kept as settings: the stand-in has the
// plain RecyclerView fling only) and over-scroll (the edge effect).
package com.huawei.ucd.widgets.uikit;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class HwRecyclerView extends RecyclerView {
    private boolean scrollTopEnabled = true;
    private boolean physicalFlingEnabled = true;

    public HwRecyclerView(Context context) {
        super(context);
    }

    public HwRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollTopEnable(boolean enable) {
        this.scrollTopEnabled = enable;
    }

    public void enablePhysicalFling(boolean enable) {
        this.physicalFlingEnabled = enable;
    }

    public void enableOverScroll(boolean enable) {
        setOverScrollMode(enable ? OVER_SCROLL_ALWAYS : OVER_SCROLL_NEVER);
    }
}
