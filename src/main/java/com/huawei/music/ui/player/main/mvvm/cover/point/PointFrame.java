/*
 * Wraps a content view and overlays a centred page indicator on it. setView stores the content.
 * refresh then puts this frame into the content's old parent and re-adds the content and a
 * ViewPagerPoint. It sets the indicator's count, colours and starting page from PlayAtExHelper and
 * places its sliding dot there. Scroll callbacks and colour changes are forwarded to the
 * indicator, and getLocation reports its window position.
 */
package com.huawei.music.ui.player.main.mvvm.cover.point;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.playback.R;
import com.huawei.music.ui.player.main.mvvm.utils.PlayAtExHelper;

import unnamed.ColorUtils;

public class PointFrame extends FrameLayout {
    private int pageCount = 3;
    private ViewPagerPoint pointView;
    private View contentView;
    private int selectColor = Color.WHITE;
    /**
     * Kept so that every refresh reapplies the last colours from setColors. The normal dot
     * defaults to white with alpha 50.
     */
    private int normalColor = ColorUtils.withAlpha(50, Color.WHITE);

    public PointFrame(Context context) {
        super(context);
        initPoints(context);
    }

    public PointFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPoints(context);
    }

    public PointFrame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPoints(context);
    }

    private void initPoints(Context context) {
        pointView = new ViewPagerPoint(context);
    }

    private void initViewPager() {
        AppLogger.info("PointFrame", "initViewPager");
        if (contentView == null) {
            return;
        }
        // If the content sits in another parent, every child of that parent is removed and this
        // frame is added there, so the frame takes the content's place in the hierarchy.
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null && parent != this) {
            parent.removeAllViews();
            parent.addView(this);
        }

        // addView throws for a child that still has a parent, so clearing first lets refresh run
        // more than once.
        removeAllViews();
        addView(contentView);

        // configure the page indicator
        pageCount = 3;
        pointView.setCount(3);
        pointView.setSelectColor(selectColor);
        pointView.setNormalColor(normalColor);
        pointView.setCurrentIndex(PlayAtExHelper.getCoverPosition());
        // With three pages the indicator is uiplus_dimen_35 wide, otherwise uiplus_dimen_20; its
        // height is uiplus_dimen_20 either way.
        int pointViewWidth = pageCount == 3
                ? ResUtils.getDimensionPixelSizeValue(R.dimen.uiplus_dimen_35)
                : ResUtils.getDimensionPixelSizeValue(R.dimen.uiplus_dimen_20);
        android.widget.FrameLayout.LayoutParams layoutParam = new LayoutParams(pointViewWidth,
                ResUtils.getDimensionPixelSizeValue(R.dimen.uiplus_dimen_20));
        layoutParam.gravity = Gravity.CENTER;
        addView(pointView, layoutParam);
        // Puts the sliding dot on the starting page with zero offset.
        onPageScrolled(PlayAtExHelper.getCoverPosition(), 0, 0);
    }

    public void refresh() {
        initViewPager();
    }

    public void onPageScrolled(int position, float offset, int offsetPixels) {
        pointView.onPageScrolled(position, offset, offsetPixels);
    }

    public void setColors(int select, int normal) {
        this.selectColor = select;
        this.normalColor = normal;
        if (pointView != null) {
            pointView.setColors(select, normal);
        }
    }

    public int[] getLocation() {
        int[] location = new int[2];
        if (pointView != null) {
            pointView.getLocationInWindow(location);
        }
        return location;
    }

    public void setView(View view) {
        contentView = view;
    }
}
