/*
 * Measures how far a ScrollView, ListView or RecyclerView sits from its top edge, or how much
 * remains before its bottom edge. The list cases estimate the distance from one visible child,
 * treating every item as that child's height. A null target, another view type, an empty list or a
 * missing adapter or layout manager gives 0.
 */
package com.huawei.music.slidinguppanel;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * ScrollOffsetCalculator
 */
public class ScrollOffsetCalculator {
    /**
     * Computes how far the target is scrolled away from its top or bottom edge
     *
     * @param target the view should scroll
     * @param isTop whether to measure from the top
     * @return scroll distance from the top, or remaining distance to the bottom
     */
    public int computeScrollOffset(View target, boolean isTop) {
        // A null view has no scroll distance.
        if (target == null) {
            return 0;
        }
        if (target instanceof ScrollView) {
            if (isTop) {
                return target.getScrollY();
            }
            ScrollView scrollTarget = ((ScrollView) target);
            View child = scrollTarget.getChildAt(0);
            // Example: child bottom 1500, scrollY 300, height 800 gives 1500 - 1100 = 400 pixels
            // left to scroll.
            return child.getBottom() - (scrollTarget.getScrollY() + scrollTarget.getHeight());
        } else if (target instanceof ListView) {
            ListView listView = (ListView) target;
            if (listView.getChildCount() > 0) {
                ListAdapter listAdapter = listView.getAdapter();
                if (listAdapter == null) {
                    return 0;
                }
                if (isTop) {
                    View view = listView.getChildAt(0);
                    int itemIndex = listView.getFirstVisiblePosition();
                    int itemHeight = view.getHeight();
                    // Example: first visible position 3, item height 100, top -20 gives 300 + 20 =
                    // 320 pixels above the view's top.
                    return itemIndex * itemHeight - view.getTop();
                }
                View view = listView.getChildAt(listView.getChildCount() - 1);
                int itemCount = listAdapter.getCount() - 1;
                int itemIndex = listView.getLastVisiblePosition();
                int remainItems = itemCount - itemIndex;
                // Example: 10 items make the last index 9; with last visible position 6 that
                // leaves 3 items, so height 100, child bottom 950 and list bottom 900 give 300 +
                // 50 = 350.
                return remainItems * view.getHeight() + view.getBottom() - listView.getBottom();
            }
        } else if (target instanceof RecyclerView) {
            RecyclerView recycleView = (RecyclerView) target;
            if (recycleView.getChildCount() > 0) {
                RecyclerView.LayoutManager manager = recycleView.getLayoutManager();
                RecyclerView.Adapter adapter = recycleView.getAdapter();
                if (adapter == null || manager == null) {
                    return 0;
                }
                if (isTop) {
                    View view = recycleView.getChildAt(0);
                    int itemIndex = recycleView.getChildLayoutPosition(view);
                    int itemHeight = manager.getDecoratedMeasuredHeight(view);
                    // Decorated values include item decorations, so spacing is counted in the
                    // estimate.
                    return itemIndex * itemHeight - manager.getDecoratedTop(view);
                }
                View view = recycleView.getChildAt(recycleView.getChildCount() - 1);
                // Number of adapter items after the last laid-out child, each assumed to share
                // that child's decorated height.
                int itemIndex = adapter.getItemCount() - 1 - recycleView.getChildLayoutPosition(view);
                int itemHeight = manager.getDecoratedMeasuredHeight(view);
                return itemIndex * itemHeight + manager.getDecoratedBottom(view) - recycleView.getBottom();
            }
        }
        // Reached for other view types and for lists with no children.
        return 0;
    }
}
