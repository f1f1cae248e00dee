/*
 * Page indicator that draws count evenly spaced dots, highlights the dot at currentIndex and draws
 * a larger dot that follows the page scroll. onMeasure lays out the dots once the width is known.
 * onPageScrolled moves the sliding dot and invalidates. onDraw draws the dots, then draws a filled
 * bridge from the current dot to the sliding dot. Once the sliding dot is more than half a slot
 * plus threshold away, it steps currentIndex toward it instead. Count and index take effect only
 * if they are set before the first layout.
 */
package com.huawei.music.ui.player.main.mvvm.cover.point;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.ResUtils;

import java.util.ArrayList;

import unnamed.ColorUtils;

public class ViewPagerPoint extends View {
    private Paint paint;
    private int selectColor = Color.WHITE;
    private int normalColor = ColorUtils.withAlpha(50, Color.WHITE);
    private int currentIndex = 0;
    private ArrayList<CirclePoint> circlePoints;
    /**
     * The sliding dot. Its coordinate is selectedPoint, so moving one moves the other.
     */
    private CirclePoint animPoint;
    private Path path;
    private PointCoord pointTopLeft;
    private PointCoord pointTopRight;
    private PointCoord pointBottomLeft;
    private PointCoord pointBottomRight;

    private PointCoord controlPoint;
    private PointCoord selectedPoint;
    private int count = 3;
    /**
     * Width of one dot slot. It is zero until the first layout, and that zero is what lets
     * layoutCircles run.
     */
    private int circleSpacing;
    private int normalRadius = ResUtils.dpToPx(2.0F);
    private int selectRadius = ResUtils.dpToPx(3.0F);
    private int centerY = ResUtils.dpToPx(15.0F);
    private int threshold = ResUtils.dpToPx(2.0F);
    private int circleOffset;
    private int viewWidth;

    public ViewPagerPoint(Context context) {
        super(context);
        init();
    }

    public ViewPagerPoint(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ViewPagerPoint(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        initPaint();
        initPoints();
        path = new Path();
        circlePoints = new ArrayList<>();
        animPoint = new CirclePoint();
        selectedPoint = new PointCoord();
    }

    /**
     * Places the four bridge corners normalRadius from each centre, perpendicular to the line
     * between the centres, and puts the control point at the midpoint.
     */
    private void updateBezier(float xF, float yF, float xT, float yT) {
        float deltaY = yT - yF;
        // Offsets the corners vertically when both centres share the same y.
        double radian = Math.abs(deltaY) == 0.0F ? Math.PI / 2 : Math.atan((xT - xF) / deltaY);
        double sin = Math.sin(radian);
        double cos = Math.cos(radian);

        pointTopLeft.centerY = (float)(yF + sin * normalRadius);
        pointTopLeft.centerX = (float)(xF - cos * normalRadius);
        pointTopRight.centerX = (float)(xF + cos * normalRadius);
        pointTopRight.centerY = (float)(yF - sin * normalRadius);

        pointBottomLeft.centerX = (float)(xT - cos * normalRadius);
        pointBottomLeft.centerY = (float)(yT + sin * normalRadius);
        pointBottomRight.centerX = (float)(xT + cos * normalRadius);
        pointBottomRight.centerY = (float)(yT - sin * normalRadius);
        controlPoint.centerX = (xF + xT) / 2.0f;
        controlPoint.centerY = (yF + yT) / 2.0f;
    }

    /**
     * Runs only while circleSpacing is 0, so later measures, size changes and later setCount or
     * setCurrentIndex calls do not relayout. A width below count pixels leaves the spacing at 0
     * and retries on the next measure. Example: width 105 and count 3 give spacing 35, offset 17
     * and centres at x 17, 52 and 87.
     */
    private void layoutCircles() {
        // split the width into equal blocks
        if (count > 0 && circleSpacing == 0) {
            circleSpacing = viewWidth / count;
            // calc offset x
            circleOffset = circleSpacing / 2;
            circlePoints.clear();
            // construct normal points
            for (int i = 0; i < count; i++) {
                CirclePoint circlePoint = new CirclePoint();
                PointCoord coord = new PointCoord();
                coord.centerX = circleOffset + circleSpacing * i;
                coord.centerY = centerY;
                coord.radius = normalRadius;
                circlePoint.setCoord(coord);
                circlePoints.add(circlePoint);
            }
            // construct current point
            selectedPoint.centerX = circleOffset + circleSpacing * currentIndex;
            selectedPoint.centerY = centerY;
            selectedPoint.radius = selectRadius;
            animPoint.setCoord(selectedPoint);
        }
    }

    /**
     * Called from onDraw. Within half a slot plus threshold of the current dot, it builds the
     * bridge. Beyond that, it moves currentIndex one step toward the sliding dot and leaves the
     * path empty. For example, offset 17 and a threshold of 6 px switch at 23 px.
     */
    private void updateAnimation() {
        if (currentIndex >= 0 && currentIndex < circlePoints.size()) {
            float xF = circlePoints.get(currentIndex).getCoord().centerX;
            float yF = circlePoints.get(currentIndex).getCoord().centerY;
            float endX = animPoint.getCoord().centerX;
            float endY = animPoint.getCoord().centerY;

            updateBezier(xF, yF, endX, endY);
            double distanceTemp = Math.sqrt(Math.pow(xF - endX, 2) + Math.pow(yF - endY, 2));
            double distance = Math.abs(distanceTemp);
            path.reset();
            if (distance >= circleOffset + threshold) {
                // change paging
                if (currentIndex <= circlePoints.size() - 1) {
                    currentIndex = xF > endX ? currentIndex - 1 : currentIndex + 1;
                }
            } else {
                buildPath();
            }
        } else {
            AppLogger.info("ViewPagerPoint", "currentIndex size error");
        }
    }

    /**
     * Traces along a curve from one side of the current dot to the same side of the sliding dot,
     * then across it, then back along a second curve, and closes across the current dot. Both
     * curves share the midpoint control, which pinches the shape in the middle.
     */
    private void buildPath() {
        path.reset();
        path.moveTo(pointTopLeft.centerX, pointTopLeft.centerY);
        path.quadTo(controlPoint.centerX,
            controlPoint.centerY, pointBottomLeft.centerX, pointBottomLeft.centerY);
        path.lineTo(pointBottomRight.centerX, pointBottomRight.centerY);
        path.quadTo(controlPoint.centerX,
            controlPoint.centerY, pointTopRight.centerX, pointTopRight.centerY);
        path.lineTo(pointTopLeft.centerX, pointTopLeft.centerY);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(selectColor);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(2);
    }

    private void initPoints() {
        pointTopLeft = new PointCoord();
        pointTopRight = new PointCoord();
        pointBottomLeft = new PointCoord();
        pointBottomRight = new PointCoord();
        controlPoint = new PointCoord();
    }

    /**
     * Returns early before the first layout, since the sliding dot gets its coordinate only there.
     * Example: spacing 35, position 1 and offset 0.5 put it at 17 + 35 + 17.5 = 69.5.
     */
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        if (animPoint == null || animPoint.getCoord() == null) {
            AppLogger.info("ViewPagerPoint", "animCirclePoint is null");
            return;
        }
        if (offsetPixels == 0 && offset == 0) {
            animPoint.getCoord().centerX = circleOffset + circleSpacing * position;
            invalidate();
        } else {
            animPoint.getCoord().centerX = circleOffset + position * circleSpacing + circleSpacing * offset;
            invalidate();
        }
    }

    /**
     * Colours are read in onDraw, so invalidate is enough to apply them; the plain setters below
     * only take effect on the next draw.
     */
    public void setColors(int select, int normal) {
        AppLogger.info("ViewPagerPoint", "updateColor");
        selectColor = select;
        normalColor = normal;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (ArrayUtils.isEmpty(circlePoints)) {
            AppLogger.info("ViewPagerPoint", "circlePoints is null");
            return;
        }
        for (int i = 0; i < circlePoints.size(); i++) {
            if (currentIndex == i) {
                circlePoints.get(i).draw(canvas, selectColor);
            } else {
                circlePoints.get(i).draw(canvas, normalColor);
            }
        }

        animPoint.draw(canvas, selectColor);
        updateAnimation();
        paint.setColor(selectColor);
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        layoutCircles();
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectColor(int selectColor) {
        this.selectColor = selectColor;
    }
}
