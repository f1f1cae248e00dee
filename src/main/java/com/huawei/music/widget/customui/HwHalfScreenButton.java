/*
 * Button whose minimum width is half the width reported for its hosting Activity, reset on every
 * measure. After inflation its background is replaced with a rounded-rectangle selector. The
 * Activity is found by unwrapping at most two ContextThemeWrapper layers of the view's context; if
 * none is found, no minimum width is set.
 */
package com.huawei.music.widget.customui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;

import com.huawei.music.local.common.R;

import unnamed.ScreenUtils;
import unnamed.ViewUtils;

/**
 * halfScreenButton
 */
public class HwHalfScreenButton extends HwButtonEx {
    /**
     * The constructor of the class
     */
    public HwHalfScreenButton(Context context) {
        super(context);
    }

    /**
     * The constructor of the class
     */
    public HwHalfScreenButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The constructor of the class
     */
    public HwHalfScreenButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after inflation, so it replaces any background set in XML.
        ViewUtils.setBackgroundSelector(this, R.drawable.common_ui_selector_emui10_round_rect_btn);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Context context = getContext();
        // 最多解包两层ContextThemeWrapper以获取Activity
        if (!(context instanceof Activity) && context instanceof ContextThemeWrapper) {
            context = ((ContextThemeWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity) && context instanceof ContextThemeWrapper) {
            context = ((ContextThemeWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            // Set after super.onMeasure, so it shapes the next measure pass rather than the
            // current result. A 1080px display width gives a 540px minimum.
            setMinimumWidth(ScreenUtils.getDisplayWidthForActivity((Activity) context)
                    / 2);
        }
    }

}
