package com.huawei.music.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.playback.R;
import com.huawei.music.widget.customui.HwTextViewEx;

/**
 * Single-line marquee text that fades both edges with gradient masks, but only while the text is
 * ellipsized.
 */
public class TextViewGradient extends HwTextViewEx {

    private static final int FADE_WIDTH = ResUtils.getDimensionPixelSizeValue(
            R.dimen.uiplus_dimen_8);
    private Paint leftPaint = new Paint();
    private Paint rightPaint = new Paint();
    private Rect leftRect;
    private Rect rightRect;
    /**
     * The left mask runs from transparent to opaque and the right mask the reverse. Under DST_IN
     * only alpha counts, so the text fades toward both edges.
     */
    private static final int[] FADE_IN_COLORS = {0, 0xff000000};
    private static final int[] FADE_OUT_COLORS = {0xff000000, 0x00000000};
    private boolean attached;
    private boolean ellipsized = false; // 文本是否被省略

    public TextViewGradient(Context context) {
        this(context, null);
    }

    public TextViewGradient(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        setSingleLine();
        setFocusable(true);
        setFocusableInTouchMode(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // DST_IN keeps the already drawn text where the mask is opaque and erases it where the
        // mask is transparent.
        PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        leftPaint.setAntiAlias(true);
        leftPaint.setDither(true);
        leftPaint.setXfermode(mode);
        rightPaint.setAntiAlias(true);
        rightPaint.setDither(true);
        rightPaint.setStyle(Paint.Style.FILL);
        rightPaint.setXfermode(mode);
        attached = true;
    }

    private void updateEllipsized() {
        Layout layout = getLayout();
        if (layout != null) {
            ellipsized = layout.getEllipsisCount(layout.getLineCount()) > 0;
            AppLogger.info("TextViewGradient", "ellipsized = " + ellipsized);
        }
    }

    private void updateGradients() {
        Paint p = getPaint();
        Paint.FontMetrics fontMetrics = p.getFontMetrics();
        int fontHeight = (int) (fontMetrics.descent - fontMetrics.ascent);
        // For example, a height of 60 with a font height of 40 gives rectTop 20 and a rect bottom
        // of 60 - 20 = 40.
        int rectTop = getMeasuredHeight() - fontHeight;
        AppLogger.info("TextViewGradient", "fontHeight---->" + fontHeight + "  dy  " + rectTop);
        leftRect = new Rect(0, rectTop, FADE_WIDTH, getMeasuredHeight() - rectTop);
        LinearGradient gradient = new LinearGradient(0, 0, leftRect.width(), 0,
                FADE_IN_COLORS, null, Shader.TileMode.CLAMP);
        leftPaint.setShader(gradient);
        // The right mask starts FADE_WIDTH from the right edge. Its gradient uses the same
        // absolute x range as rightRect.
        int dx = getMeasuredWidth() - FADE_WIDTH;
        rightRect = new Rect(dx, rectTop, getMeasuredWidth(), getMeasuredHeight() - rectTop);
        LinearGradient rightGradient = new LinearGradient(dx, 0, getMeasuredWidth(), 0,
                FADE_OUT_COLORS, null, Shader.TileMode.CLAMP);
        rightPaint.setShader(rightGradient);
    }

    @Override
    public boolean isFocused() {
        // Reported focus is what drives the marquee, so text only scrolls while attached and
        // ellipsized.
        return attached && ellipsized;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setFocusable(true);
        setFocusableInTouchMode(true);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee indefinitely.
        setMarqueeRepeatLimit(-1);
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The view is not focusable while detached; onAttachedToWindow restores this.
        setFocusable(false);
        setFocusableInTouchMode(false);
        attached = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (ellipsized) {
            // An offscreen layer is needed so that DST_IN erases only this view's text and not
            // what is drawn beneath it.
            int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
            super.onDraw(canvas);
            if (leftRect != null) {
                canvas.drawRect(leftRect, leftPaint);
            }
            if (rightRect != null) {
                canvas.drawRect(rightRect, rightPaint);
            }
            canvas.restoreToCount(save);
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The masks and the ellipsized flag are only recomputed when the width changes. A text
        // change at the same width keeps the old flag.
        if (w != oldw) {
            updateGradients();
            updateEllipsized();
        }
    }
}
