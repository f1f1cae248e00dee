// Stand-in for the UCD widget library's com.huawei.ucd.widgets.PlayPauseBtnView (not served): the mini player's
// play/pause button. It draws a pause sign (two bars) while in the playing state and a play triangle while paused.
package com.huawei.ucd.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PlayPauseBtnView extends AppCompatImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean playing;

    public PlayPauseBtnView(Context context) {
        this(context, null);
    }

    public PlayPauseBtnView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayPauseBtnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(0xFF000000);
        paint.setStyle(Paint.Style.FILL);
    }

    public void toPlayingState() {
        if (!playing) {
            playing = true;
            setSelected(true);
            invalidate();
        }
    }

    public void toPausedState() {
        if (playing) {
            playing = false;
            setSelected(false);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getDrawable() != null) {
            return;
        }
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(w, h) / 2f;
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        if (playing) {
            float bar = size / 3f;
            canvas.drawRect(cx - size / 2f, cy - size / 2f, cx - size / 2f + bar, cy + size / 2f, paint);
            canvas.drawRect(cx + size / 2f - bar, cy - size / 2f, cx + size / 2f, cy + size / 2f, paint);
        } else {
            path.reset();
            path.moveTo(cx - size / 2f, cy - size / 2f);
            path.lineTo(cx + size / 2f, cy);
            path.lineTo(cx - size / 2f, cy + size / 2f);
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
