/*
 * RecyclerView that works with a collapsing app bar and limits context menus to its own item
 * views. While setAppbarExpanded(false) is in effect, it reports that it can always scroll up.
 * Every constructor turns off the scroll-to-top feature below API 26.
 */
package com.huawei.music.widget.customui;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.ucd.widgets.uikit.HwRecyclerView;

public class HwRecyclerViewEx extends HwRecyclerView {
    /**
     * Starts true, so canScrollVertically defers to super until a caller reports the app bar
     * collapsed.
     */
    private boolean appbarExpanded = true;

    /**
     * The constructor of the class
     *
     * @param context context
     */
    public HwRecyclerViewEx(Context context) {
        super(context);
        configureScrollTop();
    }

    /**
     * The constructor of the class
     *
     * @param context context
     * @param attrs attrs
     */
    public HwRecyclerViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureScrollTop();
    }

    /**
     * The constructor of the class
     *
     * @param context context
     * @param attrs attrs
     * @param defStyle defStyle
     */
    public HwRecyclerViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        configureScrollTop();
    }

    private void configureScrollTop() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setScrollTopEnable(false);
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // check if scrolling up
        if (!appbarExpanded && direction == -1) {
            return true;
        }
        return super.canScrollVertically(direction);
    }

    /**
     * recyclerView配置
     */
    public void setAppbarExpanded(boolean appbarExpanded) {
        this.appbarExpanded = appbarExpanded;
    }

    @Override
    public boolean showContextMenuForChild(View originalView, float x, float y) {
        // Only views laid out as RecyclerView children get a context menu; any other view returns
        // false without calling super. Both overloads apply the same check.
        if (originalView.getLayoutParams() instanceof RecyclerView.LayoutParams) {
            return super.showContextMenuForChild(originalView, x, y);
        } else {
            return false;
        }
    }

    @Override
    public boolean showContextMenuForChild(View originalView) {
        if (originalView.getLayoutParams() instanceof RecyclerView.LayoutParams) {
            return super.showContextMenuForChild(originalView);
        } else {
            return false;
        }
    }
}
