// Stand-in for the UCD music widget library's com.huawei.ucd.music.widgets.CircleProgressView (not served): a ring that
// fills clockwise from the top with the progress (0..1000) over a background ring.
package com.huawei.ucd.music.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressView extends View {
    private static final int MAX_PROGRESS = 1000;

    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float stroke = 2 * context.getResources().getDisplayMetrics().density;
        for (Paint paint : new Paint[] {progressPaint, backgroundPaint}) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
        }
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xFF007DFF);
        backgroundPaint.setColor(0x1A000000);
    }

    public void setProgress(int value) {
        int clamped = Math.max(0, Math.min(MAX_PROGRESS, value));
        if (clamped != progress) {
            progress = clamped;
            invalidate();
        }
    }

    public void setProgressColor(int progressColor, int backgroundColor) {
        progressPaint.setColor(progressColor);
        backgroundPaint.setColor(backgroundColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = progressPaint.getStrokeWidth() / 2f;
        oval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawArc(oval, 0f, 360f, false, backgroundPaint);
        canvas.drawArc(oval, -90f, 360f * progress / MAX_PROGRESS, false, progressPaint);
    }
}
