/*
 * Clips drawing to a rectangular path built on each onDraw from the size recorded in onLayout. It
 * skips drawing entirely when its BitmapDrawable holds a null or recycled bitmap, which Canvas
 * would otherwise refuse to draw.
 */
package com.huawei.music.ui.player.main.mvvm.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.huawei.music.common.core.log.AppLogger;

/**
 * Image view that draws only the band from clipTop below the top edge to clipBottomOffset above
 * the bottom edge. Nothing sets the two offsets, so both stay 0 and the whole view is drawn.
 */
public class TopBottomClipImageView extends AppCompatImageView {

    /**
     * Both sizes stay 0 until the first layout, so an onDraw before then clips to an empty path
     * and draws nothing.
     */
    private float viewWidth;

    private float viewHeight;

    private float clipTop;

    private float clipBottomOffset;

    public TopBottomClipImageView(Context context) {
        this(context, null);
    }

    public TopBottomClipImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopBottomClipImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        // The path is left open, but clipPath fills it as if closed, giving a rectangle: a 300x400
        // view with clipTop 20 and offset 30 keeps y from 20 to 370.
        path.moveTo(0, clipTop);
        path.lineTo(viewWidth, clipTop);
        path.lineTo(viewWidth, viewHeight - clipBottomOffset);
        path.lineTo(0, viewHeight - clipBottomOffset);
        canvas.clipPath(path);
        Drawable drawable = getDrawable();
        // Only BitmapDrawables are checked; any other drawable always goes on to be drawn.
        if(drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if(bitmap == null || bitmap.isRecycled()) {
                AppLogger.warn("TopBottomClipImageView", "the bitmap is recycler");
                return;
            }
        }

        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Refreshed on every layout pass, so a resize changes the clip on the next draw.
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

}
