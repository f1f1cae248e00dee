/*
 * A NestedScrollView that stretches its first child to at least its own measured height, so short
 * content still fills the visible area. The adjustment runs whenever the registered layout
 * listener reports a multi-window change.
 */
package com.huawei.music.ui.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import unnamed.MultiWindowLayoutListener;

/**
 * 布局变化时自动将子元素最小高度设置为自身高度的scroll view
 */
public class AutoMPChildScrollView extends NestedScrollView {

    /**
     * Kept in a field so the same instance is registered in the constructor; the callback ignores
     * its arguments and always re-applies the child minimum height.
     */
    private MultiWindowLayoutListener layoutChangeListener = new MultiWindowLayoutListener() {
        @Override
        public void onMultiWindowChanged(View parent, boolean isMultiWindow) {
            adjustChildMinHeight();
        }
    };

    public AutoMPChildScrollView(Context context) {
        this(context, null);
    }

    public AutoMPChildScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.scrollViewStyle);
    }

    public AutoMPChildScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor reaches this one through this(...), so the listener is registered for
        // each instance whether it is built from code or inflated from XML.
        addOnLayoutChangeListener(layoutChangeListener);
    }

    private void adjustChildMinHeight() {
        // 子元素最小高度设置为滚动容器的高度
        if (getChildCount() > 0) {
            // Only the first child is stretched, since NestedScrollView hosts a single direct
            // child. The measured height of the container is used, so the value is the last one
            // measured.
            getChildAt(0).setMinimumHeight(getMeasuredHeight());
        }
    }
}
