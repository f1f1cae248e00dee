/*
 * RelativeLayout that passes every touch event it dispatches to one optional TouchListener before
 * normal dispatch, and never consumes the event itself.
 */
package com.huawei.music.ui.player.main.mvvm.player.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class MyMediaRelativeLayout extends RelativeLayout {

    private TouchListener touchListener;

    public MyMediaRelativeLayout(Context context) {
        super(context);
    }

    public MyMediaRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyMediaRelativeLayout(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The listener sees each event first, including ones a child later consumes; onTouch
        // returns void, so it cannot stop dispatch.
        if(touchListener != null) {
            touchListener.onTouch(event);
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Replaces any earlier listener; passing null stops the reporting.
     */
    public void setOnTouch(TouchListener listener) {
        touchListener = listener;
    }

    public interface TouchListener {
        void onTouch(MotionEvent event);
    }

}
