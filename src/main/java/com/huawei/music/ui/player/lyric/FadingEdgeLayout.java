/*
 * Fades a FrameLayout's children out toward chosen edges by masking them inside an offscreen
 * layer. readAttributes runs from every constructor. It reads the enabled edges and fade sizes,
 * then creates one DST_IN paint and one rectangle per edge. Size changes, padding changes and
 * setFadingSizes set bits in dirtyFlags. dispatchDraw rebuilds the gradient for each dirty edge,
 * draws the children into a saved layer, paints the mask rectangles over them and composites the
 * layer back. The enabled flags are written only in readAttributes, so they stay as the attributes
 * set them.
 */
package com.huawei.music.ui.player.lyric;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.music.local.musicbase.R;

public class FadingEdgeLayout extends FrameLayout {



    /**
     * Colour stops for the mask. Under DST_IN only the source alpha matters, so a stop with alpha
     * 0 hides the children and alpha 0xff keeps them. Fade-in runs from hidden to shown; it is
     * used for the top and left edges, whose gradients start at the outer edge.
     */
    private static final int[] fadeInColors = new int[]{0x00000000, 0xff000000};
    /**
     * Reverse order for the bottom and right edges, whose gradients run from the inner side out to
     * the edge.
     */
    private static final int[] fadeOutColors = new int[]{0xff000000, 0x00000000};

    /**
     * One dirtyFlags bit per edge. The values match the fel_edge bits read in readAttributes (1
     * top, 2 bottom, 4 left, 8 right), so an edges value of 5 enables top and left.
     */
    private static final int TOP = 0x0001;
    private static final int LEFT = 0x0004;
    private static final int BOTTOM = 0x0002;
    private static final int RIGHT = 0x0008;

    /**
     * Each edge has a mask paint and the rectangle it fills; both are set by the matching update
     * method.
     */
    private Paint topPaint;
    private Rect topRect;
    private Paint bottomPaint;
    private Rect bottomRect;
    private Paint rightPaint;
    private Rect rightRect;
    private Paint leftPaint;
    private Rect leftRect;

    /**
     * Fade lengths in pixels. Each is clamped to the content box when its gradient is built.
     */
    private int topSize;
    private int leftSize;
    private int bottomSize;
    private int rightSize;

    private boolean topEnabled;
    private boolean leftEnabled;
    private boolean bottomEnabled;
    private boolean rightEnabled;

    /**
     * Edges whose gradient must be rebuilt before the next masked draw; dispatchDraw clears each
     * bit as it rebuilds that edge.
     */
    private int dirtyFlags;

    /**
     * With no attribute set, all four sizes take the default but every edge stays disabled, so
     * dispatchDraw draws the children unmasked.
     */
    public FadingEdgeLayout(Context context) {
        super(context);
        readAttributes(null, 0);
    }

    public FadingEdgeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs, 0);
    }

    public FadingEdgeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs, defStyle);
    }


    private void updateTopGradient() {
        // Clamps the fade to the content height. With height 200, 10 px vertical padding on each
        // side and topSize 240, h is 180 and the rectangle spans y 10 to 190.
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        int size = Math.min(topSize, h);

        int left = getPaddingLeft();
        int top = getPaddingTop();

        // Despite their names, width and height hold the right and bottom coordinates passed to
        // Rect.set.
        int width = getWidth() - getPaddingRight();
        int height = top + size;

        topRect.set(left, top, width, height);
        // Vertical gradient from the padded top down to the end of the fade; beyond that the last
        // colour is clamped.
        LinearGradient gradient = new LinearGradient(left, top, left, height,
                fadeInColors, null, Shader.TileMode.CLAMP);
        topPaint.setShader(gradient);
    }

    private void readAttributes(AttributeSet attrs, int defaultStyle) {
        // Default fade of 80 dp converted to pixels for the current density, for example 240 px at
        // density 3.
        int defaultFadingSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,
                getResources().getDisplayMetrics());

        if (attrs != null && getContext() != null) {
            TypedArray a = getContext().
                    obtainStyledAttributes(attrs,
                            R.styleable.FadingEdgeLayout, defaultStyle, 0);
            // fel_edge is a bit mask. When the attribute is missing it reads as 0, leaving every
            // edge disabled.
            int edges = a.getInt(R.styleable.FadingEdgeLayout_fel_edge, 0);
            topEnabled = (edges & 0x01) == 0x01;
            bottomEnabled = (edges & 0x02) == 0x02;
            leftEnabled = (edges & 0x04) == 0x04;
            rightEnabled = (edges & 0x08) == 0x08;

            topSize = a.getDimensionPixelSize(
                    R.styleable.FadingEdgeLayout_fel_size_top, defaultFadingSize);
            bottomSize = a.getDimensionPixelSize(
                    R.styleable.FadingEdgeLayout_fel_size_bottom, defaultFadingSize);
            leftSize = a.getDimensionPixelSize(
                    R.styleable.FadingEdgeLayout_fel_size_left, defaultFadingSize);
            rightSize = a.getDimensionPixelSize(
                    R.styleable.FadingEdgeLayout_fel_size_right, defaultFadingSize);

            // Only enabled edges with a positive size are marked for their first gradient build;
            // dispatchDraw applies the same test before drawing a mask.
            if (topEnabled && topSize > 0) dirtyFlags |= TOP;
            if (leftEnabled && leftSize > 0) dirtyFlags |= LEFT;
            if (bottomEnabled && bottomSize > 0) dirtyFlags |= BOTTOM;
            if (rightEnabled && rightSize > 0) dirtyFlags |= RIGHT;

            // Returns the TypedArray to the system, so every attribute must be read before this
            // line.
            a.recycle();
        } else {
            // Without attributes the edge flags keep their false default and no edge is marked
            // dirty.
            topSize = leftSize = bottomSize = rightSize = defaultFadingSize;
        }

        // DST_IN keeps the children already drawn, scaled by the mask's alpha, so the mask colour
        // itself never shows. All four paints share this one xfermode instance.
        PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        topPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        topPaint.setXfermode(xfermode);
        leftPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        leftPaint.setXfermode(xfermode);
        bottomPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bottomPaint.setXfermode(xfermode);
        rightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rightPaint.setXfermode(xfermode);
        // These start empty; the update methods fill them from the current size and padding.
        topRect = new Rect();
        leftRect = new Rect();
        bottomRect = new Rect();
        rightRect = new Rect();
    }

    private void updateLeftGradient() {
        // Same clamp, but along the content width. The gradient runs left to right from the padded
        // left edge.
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int size = Math.min(leftSize, w);

        int left = getPaddingLeft();
        int top = getPaddingTop();

        int width = left + size;
        int height = getHeight() - getPaddingBottom();

        leftRect.set(left, top, width, height);
        LinearGradient gradient = new LinearGradient(left, top, width, top,
                fadeInColors, null, Shader.TileMode.CLAMP);
        leftPaint.setShader(gradient);
    }

    private void updateBottomGradient() {
        // Anchors the band at the content bottom. Height 200, 10 px padding on each side and size
        // 80 give h 180, top 110 and bottom 190.
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        int size = Math.min(bottomSize, h);

        int left = getPaddingLeft();
        int top = getPaddingTop() + h - size;

        int width = getWidth() - getPaddingRight();
        int height = top + size;

        bottomRect.set(left, top, width, height);
        LinearGradient gradient = new LinearGradient(left, top, left, height,
                fadeOutColors, null, Shader.TileMode.CLAMP);
        bottomPaint.setShader(gradient);
    }

    private void updateRightGradient() {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int size = Math.min(rightSize, w);

        // Anchors the band at the content's right edge. Width 300, no padding and size 80 place it
        // from x 220 to 300.
        int left = getPaddingLeft() + w - size;
        int top = getPaddingTop();

        int width = left + size;
        int height = getHeight() - getPaddingBottom();

        rightRect.set(left, top, width, height);
        LinearGradient gradient = new LinearGradient(left, top, width, top,
                fadeOutColors, null, Shader.TileMode.CLAMP);
        rightPaint.setShader(gradient);
    }

    /**
     * Takes sizes in pixels and marks only the edges whose size changed; it never enables an edge.
     * invalidate is requested whenever any bit is pending, including bits left from earlier
     * changes.
     */
    public void setFadingSizes(int top, int left, int bottom, int right) {
        if (topSize != top) {
            topSize = top;
            dirtyFlags |= TOP;
        }
        if (leftSize != left) {
            leftSize = left;
            dirtyFlags |= LEFT;
        }
        if (bottomSize != bottom) {
            bottomSize = bottom;
            dirtyFlags |= BOTTOM;
        }
        if (rightSize != right) {
            rightSize = right;
            dirtyFlags |= RIGHT;
        }

        if (dirtyFlags != 0) invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        final boolean drawBlend = topEnabled || bottomEnabled || leftEnabled || rightEnabled;

        // Skips the layer when nothing can be masked: the view is gone, zero-sized, or has no
        // enabled edge. Dirty bits stay set in that case and are applied on a later masked draw.
        if (getVisibility() == View.GONE || width == 0 || height == 0 || !drawBlend) {
            super.dispatchDraw(canvas);
            return;
        }

        // Gradients are rebuilt here, not at each change, because size and padding are final at
        // draw time.
        if ((dirtyFlags & TOP) == TOP) {
            dirtyFlags &= ~TOP;
            updateTopGradient();
        }

        if ((dirtyFlags & LEFT) == LEFT) {
            dirtyFlags &= ~LEFT;
            updateLeftGradient();
        }

        if ((dirtyFlags & BOTTOM) == BOTTOM) {
            dirtyFlags &= ~BOTTOM;
            updateBottomGradient();
        }

        if ((dirtyFlags & RIGHT) == RIGHT) {
            dirtyFlags &= ~RIGHT;
            updateRightGradient();
        }

        // The offscreen layer confines DST_IN to the children's pixels, so the masks do not erase
        // whatever lies behind this view. restoreToCount composites the layer back.
        final int cnt = canvas.saveLayer(0.0F, 0.0F, getWidth(), getHeight(), null,
                Canvas.ALL_SAVE_FLAG);

        // Children must be in the layer before the masks, since DST_IN only reduces pixels that
        // are already there.
        super.dispatchDraw(canvas);

        // A zero size skips the edge even when the edge is enabled.
        if (topEnabled && topSize > 0) {
            canvas.drawRect(topRect, topPaint);
        }
        if (bottomEnabled && bottomSize > 0) {
            canvas.drawRect(bottomRect, bottomPaint);
        }
        if (leftEnabled && leftSize > 0) {
            canvas.drawRect(leftRect, leftPaint);
        }
        if (rightEnabled && rightSize > 0) {
            canvas.drawRect(rightRect, rightPaint);
        }

        canvas.restoreToCount(cnt);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Any change in width or height marks all four edges, because each band spans the full
        // length of the other dimension.
        if (w != oldw) {
            dirtyFlags |= LEFT | RIGHT | TOP | BOTTOM;
        }
        if (h != oldh) {
            dirtyFlags |= TOP | BOTTOM | LEFT | RIGHT;
        }
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // The current padding is read before super.setPadding stores the new values. Each side
        // whose value differs marks its own edge.
        if (getPaddingLeft() != left) {
            dirtyFlags |= LEFT;
        }
        if (getPaddingTop() != top) {
            dirtyFlags |= TOP;
        }
        if (getPaddingRight() != right) {
            dirtyFlags |= RIGHT;
        }
        if (getPaddingBottom() != bottom) {
            dirtyFlags |= BOTTOM;
        }
        super.setPadding(left, top, right, bottom);
    }
}
