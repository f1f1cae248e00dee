// Stand-in for the UI kit's com.huawei.uikit.hwscrollbarview.widget.HwScrollbarView (not served): a fast-scroll bar drawn
// beside a bound RecyclerView; the thumb follows the list and dragging it scrolls the list.
package com.huawei.uikit.hwscrollbarview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HwScrollbarView extends View {
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF thumbRect = new RectF();
    private RecyclerView recyclerView;
    private float lastTouchY;

    public HwScrollbarView(Context context) {
        this(context, null);
    }

    public HwScrollbarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwScrollbarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        thumbPaint.setColor(Color.argb(0x66, 0, 0, 0));
    }

    void attach(RecyclerView view) {
        this.recyclerView = view;
        invalidate();
    }

    private boolean computeThumb() {
        if (recyclerView == null) {
            return false;
        }
        int range = recyclerView.computeVerticalScrollRange();
        int extent = recyclerView.computeVerticalScrollExtent();
        int offset = recyclerView.computeVerticalScrollOffset();
        if (range <= extent || range <= 0 || getHeight() <= 0) {
            return false;
        }
        float height = getHeight();
        float thumbHeight = Math.max(height * extent / range, getWidth() * 2f);
        float top = (height - thumbHeight) * offset / (range - extent);
        thumbRect.set(0, top, getWidth(), top + thumbHeight);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (computeThumb()) {
            float radius = getWidth() / 2f;
            canvas.drawRoundRect(thumbRect, radius, radius, thumbPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!computeThumb()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!thumbRect.contains(event.getX(), event.getY())) {
                    return false;
                }
                lastTouchY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastTouchY;
                lastTouchY = event.getY();
                int range = recyclerView.computeVerticalScrollRange();
                int extent = recyclerView.computeVerticalScrollExtent();
                float track = getHeight() - thumbRect.height();
                if (track > 0) {
                    recyclerView.scrollBy(0, Math.round(dy * (range - extent) / track));
                }
                return true;
            default:
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
        }
    }
}
