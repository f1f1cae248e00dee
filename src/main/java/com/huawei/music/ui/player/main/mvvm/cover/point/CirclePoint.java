/*
 * Draws one filled, anti-aliased circle at the centre and radius held in its PointCoord, using the
 * colour given to each draw call. ViewPagerPoint uses one for each indicator dot and one for the
 * sliding dot.
 */
package com.huawei.music.ui.player.main.mvvm.cover.point;

import android.graphics.Canvas;
import android.graphics.Paint;

public class CirclePoint {
    private Paint paint;
    private PointCoord coord;

    public CirclePoint() {
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(2);
    }

    public PointCoord getCoord() {
        return coord;
    }

    /**
     * Draws nothing until setCoord has supplied a coordinate.
     */
    public void draw(Canvas canvas, int color) {
        if (coord == null) {
            return;
        }
        paint.setColor(color);
        canvas.drawCircle(coord.centerX, coord.centerY, coord.radius, paint);
    }

    public void setCoord(PointCoord coord) {
        this.coord = coord;
    }
}
