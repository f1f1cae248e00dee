/*
 * RelativeLayout whose background is managed by an ActionBarStyle from CustomUiFactory, created
 * and applied in every constructor. The helper is refreshed after each layout and receives the
 * drawable passed to setDefaultBackGround.
 */
package com.huawei.music.widget.customui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class HwRelativeLayout extends RelativeLayout {
    private ActionBarStyle backgroundHelper;

    public HwRelativeLayout(final Context context) {
        super(context);
        setupBackground();
    }

    public HwRelativeLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setupBackground();
    }

    public HwRelativeLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        setupBackground();
    }

    private void setupBackground() {
        // Must run in every constructor, because onLayout and setDefaultBackGround use
        // backgroundHelper without a null check.
        backgroundHelper = CustomUiFactory.getActionBarStyle();
        backgroundHelper.applyToView(this);
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right,
                            final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs after super.onLayout so the layout is already complete when the helper refreshes.
        backgroundHelper.refresh();
    }

    /**
     * set default background drawable
     *
     * @param indicatorDrawable new indicatorDrawable
     */
    public void setDefaultBackGround(Drawable indicatorDrawable) {
        backgroundHelper.setBackgroundDrawable(indicatorDrawable);
    }
}
