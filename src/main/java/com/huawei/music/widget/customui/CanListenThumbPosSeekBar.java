/*
 * Seek bar that exposes the horizontal centre of its thumb and notifies one listener when its size
 * changes, which is when the thumb's laid-out position can move. A caller sets the listener, then
 * reads getThumbCenterPos in each callback. The position is taken from the thumb drawable kept by
 * setThumb.
 */
package com.huawei.music.widget.customui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.ui.HwSeekBarEx;

/**
 * 监听回调thumb位置更新的SeekBar
 */
public class CanListenThumbPosSeekBar extends HwSeekBarEx {
    private Drawable thumbDrawable;

    private OnThumbPositionChangedListener positionListener;

    public CanListenThumbPosSeekBar(Context context) {
        super(context);
    }

    public CanListenThumbPosSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CanListenThumbPosSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 获取thumb的居中位置
     *
     * @return thumb居中的位置
     */
    @SuppressWarnings("DuplicateExpressions")
    public int getThumbCenterPos() {
        // Returns 0 until a thumb has been kept. Otherwise it returns the midpoint of the thumb's
        // bounds: left 100 and right 140 give 120.
        int pos = 0;
        if (thumbDrawable != null) {
            Rect thumbBounds = thumbDrawable.getBounds();
            pos = (thumbBounds.left + thumbBounds.right) / 2;
        }
        return pos;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // The listener is optional; with none set, only the superclass resizes.
        if(positionListener != null) {
            positionListener.onThumbPositionChanged();
        }
    }

    /**
     * 设置位置改变监听
     *
     * @param listener 位置改变时的回调
     */
    public void setOnThumbPositionChangedListener(OnThumbPositionChangedListener listener) {
        positionListener = listener;
    }

    @Override
    public void setThumb(Drawable thumb) {
        // Only the first thumb is accepted. Later calls, even with a different drawable, are
        // ignored, so the drawn thumb and thumbDrawable stay the same object.
        if (thumbDrawable == null) {
            super.setThumb(thumb);
            thumbDrawable = thumb;
            AppLogger.debug("janedoeseekbaronsizechanged:", "thumb changed!");
        }
    }

    /**
     * 位置改变时的监听回调
     */
    public interface OnThumbPositionChangedListener {
        /**
         * 位置改变时的回调
         */
        void onThumbPositionChanged();
    }
}
