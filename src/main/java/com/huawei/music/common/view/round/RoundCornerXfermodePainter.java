/*
 * Rounds corners on older systems by drawing the view into an offscreen layer and masking that
 * layer with a rounded rectangle. applyClipOutline must run first to build the paint, path and
 * rectangle. drawBefore opens the layer and drawAfter masks and closes it, so the two calls must
 * come in pairs around the view's own drawing.
 */
package com.huawei.music.common.view.round;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;

import com.huawei.music.common.core.log.AppLogger;

public class RoundCornerXfermodePainter extends RoundCornerDefaultPainter {

    private PorterDuffXfermode xfermode;

    private RectF rect;

    private Path clipPath;

    private Paint paint;

    public RoundCornerXfermodePainter(int cornerRadius, View view) {
        super(cornerRadius, view);
    }


    /**
     * Replaces outline clipping: this version only allocates the reusable drawing objects and
     * leaves the view's outline untouched.
     */
    public void applyClipOutline() {
        rect = new RectF();
        // DST_IN keeps the layer's pixels only where the path is drawn, so everything outside the
        // rounded rectangle is dropped.
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        clipPath = new Path();
        paint.setColor(Color.GREEN);
    }

    @Override
    public void drawAfter(Canvas canvas) {
        // A null view here matches the early return in drawBefore, so restore never runs without a
        // layer to close.
        if (view == null || rect == null || clipPath == null || paint == null) {
            AppLogger.debug("RoundCornerPainter", "canvas null");
            return;
        }
        rect.set(0.0f, 0.0f, view.getWidth(), view.getHeight());
        clipPath.rewind();
        clipPath.addRoundRect(rect, (float) cornerRadius, (float) cornerRadius, Path.Direction.CCW);
        paint.setXfermode(xfermode);
        canvas.drawPath(clipPath, paint);
        // Merges the masked layer opened in drawBefore back onto the canvas.
        canvas.restore();
        paint.setXfermode(null);
    }

    public void drawBefore(Canvas canvas) {
        if (view == null) {
            AppLogger.debug("RoundCornerPainter", "view is null");
            return;
        }
        canvas.saveLayer(0.0f, 0.0f, view.getWidth(), view.getHeight(), null, 31);
    }
}
