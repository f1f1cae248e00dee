/*
 * Hides the soft keyboard when the user starts dragging any of the given RecyclerViews. A scroll
 * listener is added to each non-null view; a null or empty array or a null activity adds nothing.
 */
package com.huawei.music.local.library.search;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.music.common.core.utils.ArrayUtils;

import unnamed.ScreenUtils;

/**
 * 滑动容器关闭键盘.
 */
public final class RecyclerScrollHelper {

    /**
     * 列表滚动时关闭软键盘.
     *
     * @param activity      activity
     * @param recyclerViews recyclerViews
     */
    public static void hideKeyboardOnScroll(
            final Activity activity, RecyclerView... recyclerViews) {
        if (ArrayUtils.isEmpty(recyclerViews) || activity == null) {
            return;
        }
        for (RecyclerView recyclerView : recyclerViews) {
            if (recyclerView == null) {
                continue;
            }
            // Only the drag start triggers hiding; fling and settle states do not, so programmatic
            // scrolls leave the keyboard alone.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView rv, int newState) {
                    super.onScrollStateChanged(rv, newState);
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        ScreenUtils.hideSoftInput(activity);
                    }
                }
            });
        }
    }
}
