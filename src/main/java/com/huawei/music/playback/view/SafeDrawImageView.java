/*
 * AppCompatImageView whose onDraw catches any RuntimeException from the normal draw. It logs the
 * message as a warning and returns, so the draw is cut short instead of the exception leaving the
 * draw pass.
 */
package com.huawei.music.playback.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.huawei.music.common.core.log.AppLogger;

/**
 * Image view that skips a frame instead of crashing when its bitmap was recycled while shown.
 */
public class SafeDrawImageView extends AppCompatImageView {
    public SafeDrawImageView(Context context) {
        super(context);
    }

    public SafeDrawImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeDrawImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (RuntimeException e) {
            // Only the message is logged, with no stack trace; Errors are not RuntimeExceptions
            // and still propagate.
            AppLogger.warn("SafeDrawImageView", "onDraw: " + e.getMessage());
        }
    }
}
