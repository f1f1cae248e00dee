// Stand-in for the UI kit's com.huawei.uikit.hwscrollbarview.widget.HwScrollbarHelper (not served): ties a scroll bar to a
// RecyclerView so the bar redraws when the list scrolls.
package com.huawei.uikit.hwscrollbarview.widget;

import androidx.recyclerview.widget.RecyclerView;

public final class HwScrollbarHelper {
    private HwScrollbarHelper() {
    }

    public static boolean bindRecyclerView(RecyclerView recyclerView, HwScrollbarView scrollbarView) {
        if (recyclerView == null || scrollbarView == null) {
            return false;
        }
        scrollbarView.attach(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                scrollbarView.invalidate();
            }
        });
        return true;
    }
}
