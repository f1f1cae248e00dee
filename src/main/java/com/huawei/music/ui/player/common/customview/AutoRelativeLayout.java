/*
 * RelativeLayout that, when either incoming measure size is zero, measures itself at its parent's
 * measured size with EXACTLY specs instead of the specs it was given. With the pagetype attribute
 * at 2 and ScreenUtils.isLandscape() true, one dimension of that parent size is halved: the width
 * when isLandscapeOrientation() is true, otherwise the height. In every other case RelativeLayout
 * measures normally.
 */
package com.huawei.music.ui.player.common.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.huawei.music.playback.R;

import unnamed.ScreenUtils;

/**
 * 自身尺寸拿不到时按父布局大小测量，pagetype为2时按屏幕方向取父布局宽或高的一半
 */

public class AutoRelativeLayout extends RelativeLayout {
    /**
     * Read from the pagetype styleable attribute and defaulting to 0; only the value 2 affects
     * measuring.
     */
    private int mPageType = 0;

    public AutoRelativeLayout(Context context) {
        super(context);
    }

    public AutoRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.AutoRelativeLayout, defStyleAttr, 0);
        mPageType = typedArray.getInteger(R.styleable.AutoRelativeLayout_pagetype, 0);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int width, int height) {
        int widthSpecSize = MeasureSpec.getSize(width);
        int heightSpecSize = MeasureSpec.getSize(height);

        /* 拿不到自身大小时，按父布局的大小处理 */
        if (widthSpecSize == 0 || heightSpecSize == 0) {
            ViewParent vParent = getParent();
            if (vParent instanceof View) {
                View parent = (View) vParent;

                // These are the sizes from the parent's most recent completed measure pass.
                int parentWidth = parent.getMeasuredWidth();
                int parentHeight = parent.getMeasuredHeight();

                if (ScreenUtils.isLandscape() && mPageType == 2) {
                    // 按照屏幕方向取一半
                    if (ScreenUtils.isLandscapeOrientation()) {
                        // Example: a 1080x600 parent with landscape orientation gives an exact
                        // 540x600.
                        parentWidth = parentWidth / 2;
                    } else {
                        parentHeight = parentHeight / 2;
                    }
                }

                super.onMeasure(MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(parentHeight, MeasureSpec.EXACTLY));
                return;
            }
        }

        // Reached when both sizes are non-zero or when the parent is not a View, such as a window
        // root.
        super.onMeasure(width, height);
    }
}
