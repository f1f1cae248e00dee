/*
 * Sub-tab widget that tells listeners about each sub-tab added and can force its measured height
 * for an animation. Both addSubTab overloads call super first, then pass the new tab's view to
 * every non-null listener. onMeasure keeps the measured width but replaces the height with
 * animHeight whenever it is 0 or more.
 */
package com.huawei.music.widget.customui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.collection.ArraySet;

import com.huawei.uikit.hwsubtab.widget.HwSubTab;
import com.huawei.uikit.phone.hwsubtab.widget.HwSubTabWidget;

public class HwSubTabWidgetEx extends HwSubTabWidget {
    /**
     * -1 means no override; setting it back to -1 restores normal measuring.
     */
    private int animHeight = -1;
    /**
     * Null until assigned; while it is null, adding a tab notifies nobody.
     */
    private ArraySet<OnSubTabAddListener> listeners;

    /**
     * 构造函数
     *
     * @param context context
     */
    public HwSubTabWidgetEx(Context context) {
        super(context);
    }

    /**
     * 构造函数
     *
     * @param context context
     * @param attrs attr
     */
    public HwSubTabWidgetEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 构造函数
     *
     * @param context context
     * @param attrs attr
     * @param defStyle defstyle
     */
    public HwSubTabWidgetEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressWarnings("JavaDoc")
    @Override
    public void addSubTab(HwSubTab subTab, int position, boolean isDefaultIndicator) {
        super.addSubTab(subTab, position, isDefaultIndicator);
        if (listeners != null) {
            for (OnSubTabAddListener l : listeners) {
                if (l != null) {
                    // The view is looked up at the given position after super has inserted the tab
                    // there.
                    l.onSubTabAdded(getSubTabViewAt(position));
                }
            }
        }
    }

    @SuppressWarnings("JavaDoc")
    @Override
    public void addSubTab(final HwSubTab subTab, final boolean isDefaultIndicator) {
        super.addSubTab(subTab, isDefaultIndicator);
        if (listeners != null) {
            for (OnSubTabAddListener l : listeners) {
                if (l != null) {
                    // With no position, the tab is taken to be appended, so the content view's
                    // last child is read; after the fourth tab that is index 3.
                    l.onSubTabAdded(getSubTabViewAt(getSubTabContentView().getChildCount() - 1));
                }
            }
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // 0 is a valid override and measures the widget with no height.
        if (animHeight > -1) {
            setMeasuredDimension(width, animHeight);
        }
    }

    /**
     * 设置动画显示高度
     *
     * @param height 高度
     */
    public void setAnimHeight(final int height) {
        this.animHeight = height;
    }

    /**
     * subtab添加监听
     */
    public interface OnSubTabAddListener {
        /**
         * 添加subtab回调
         *
         * @param subTabView subTabView
         */
        void onSubTabAdded(final com.huawei.uikit.hwsubtab.widget.HwSubTabWidget.SubTabView subTabView);
    }
}
