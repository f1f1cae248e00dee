/*
 * Rounds a view's corners by clipping the view to an outline. The draw hooks do nothing because
 * the outline clip needs no drawing work.
 */
package com.huawei.music.common.view.round;

import android.graphics.Canvas;
import android.view.View;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ResUtils;

/**
 * 默认绘制器, 通过轮廓裁剪实现圆角, 绘制时不做任何处理
 */
public class RoundCornerDefaultPainter {

    protected int cornerRadius;

    protected View view;

    public RoundCornerDefaultPainter(int cornerRadius, View view) {
        // A zero or negative radius falls back to 10 dp converted to pixels.
        this.cornerRadius = cornerRadius <= 0 ? ResUtils.dpToPx(10.0f) : cornerRadius;
        this.view = view;
    }

    public void drawBefore(Canvas canvas) {

    }

    public void drawAfter(Canvas canvas) {

    }

    public void applyClipOutline() {
        if (view == null) {
            AppLogger.debug("RoundCornerDefaultPainter", "view is null");
            return;
        }
        // The view clips its content to the outline that the provider builds from cornerRadius.
        view.setClipToOutline(true);
        view.setOutlineProvider(new RoundOutlineProvider(cornerRadius));
    }
}
