/*
 * Image view that can clip its drawing to an inset rectangle and tells one listener whether it
 * counts as shown: visible, and translated horizontally by less than maxTranslateX in either
 * direction. The clip fields feed onDraw, which uses the width and height cached in onLayout.
 * setVisibility, setTranslationX and setting the listener each re-evaluate visibility and fire
 * onShown or onHidden. It can also start or stop a Glide GifDrawable.
 */
package com.huawei.music.widget.customui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import unnamed.DensityUtils;

public class ClipAppCompatImageView extends AppCompatImageView {
    private static final String TAG = ClipAppCompatImageView.class.getSimpleName();
    private float clipTop;

    private float clipBottom;

    private float clipRight;

    private float clipLeft;

    private float width;

    private float height;

    private int maxTranslateX;

    private OnVisibilityChangedListener visibilityListener;

    public ClipAppCompatImageView(final Context context) {
        this(context, null);
    }

    public ClipAppCompatImageView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipAppCompatImageView(final Context context, final AttributeSet attrs,
                                  final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The default threshold is 48dp converted to pixels; for example, 144px at density 3.0.
        maxTranslateX = DensityUtils.dpToPx(context, 48.0f);
    }

    private void notifyVisibilityChanged() {
        if (visibilityListener != null) {
            int visibility = getVisibility();
            float transX = getTranslationX();
            // Both bounds are strict, so a translation of exactly plus or minus maxTranslateX
            // counts as hidden. The listener is called on every evaluation, not only on a change,
            // so it can receive repeated onShown or onHidden calls.
            boolean isShown = visibility == View.VISIBLE && (transX < maxTranslateX
                    && transX > -maxTranslateX);
            if (isShown) {
                visibilityListener.onShown(this);
            } else {
                visibilityListener.onHidden(this);
            }
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // The path goes from (clipLeft, clipTop) to (width - clipRight, height - clipBottom), and
        // clipPath closes it implicitly. With all insets at 0 it covers the whole view.
        Path clipPath = new Path();
        clipPath.moveTo(clipLeft, clipTop);
        clipPath.lineTo(width - clipRight, clipTop);
        clipPath.lineTo(width - clipRight, height - clipBottom);
        clipPath.lineTo(clipLeft, height - clipBottom);
        canvas.clipPath(clipPath);
        // 先裁剪画布，再调用super的onDraw绘制
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top,
                            final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Cached for onDraw; both are 0 until the first layout.
        height = getHeight();
        width = getWidth();
    }

    /**
     *
     * @param turnOn whether start or stop
     */
    public void setGifThreadSwitch(final boolean turnOn) {
        // Does nothing for any drawable other than a GifDrawable.
        Drawable drawable = getDrawable();
        if (drawable instanceof GifDrawable) {
            GifDrawable gifDrawable = (GifDrawable) drawable;
            if (turnOn) {
                gifDrawable.start();
            } else {
                gifDrawable.stop();
            }
        }
    }

    public void setMaxTranslateX(final int maxTranslateX) {
        this.maxTranslateX = maxTranslateX;
    }

    /**
     * Fires a callback at once with the current state, so the listener does not wait for the next
     * change.
     */
    public void setOnVisibilityChangedListener(final OnVisibilityChangedListener listener) {
        this.visibilityListener = listener;
        notifyVisibilityChanged();
    }

    @Override
    public void setTranslationX(final float translationX) {
        // Super runs first so that getTranslationX in the check already returns the new value.
        super.setTranslationX(translationX);
        notifyVisibilityChanged();
    }

    @Override
    public void setVisibility(final int visibility) {
        super.setVisibility(visibility);
        notifyVisibilityChanged();
    }
}
