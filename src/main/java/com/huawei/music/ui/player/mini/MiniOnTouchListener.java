/*
 * Turns raw touches into a tap callback: a press counts as a tap when the finger lifts within the
 * touch slop of where it went down and no more than 500 ms later.
 */
package com.huawei.music.ui.player.mini;

import android.view.MotionEvent;
import android.view.View;

import com.huawei.music.common.core.log.AppLogger;

import java.util.Calendar;

public class MiniOnTouchListener implements View.OnTouchListener {

    private int mTouchSlop;
    private int downX;
    private int downY;
    private int currentX;
    private int currentY;
    private long downTime;
    private TapCallback callback;

    private boolean isMoved() {
        // Each axis is checked separately. Example: slop 8, down at (100,100), up at (105,110): y
        // moved 10 > 8, so there is no tap.
        return Math.abs(downX - currentX) > mTouchSlop || Math.abs(downY - currentY) > mTouchSlop;
    }

    private void notifyTap() {
        if (callback != null) {
            callback.onTap();
        }
    }

    public void setTouchSlop(int touchSlop) {
        this.mTouchSlop = touchSlop;
    }

    public void setCallback(TapCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Updated before the switch, so on ACTION_UP isMoved compares the lift point with the down
        // point.
        currentX = (int) event.getRawX();
        currentY = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                // Wall-clock milliseconds; the 500 ms limit is measured from this press to the
                // lift.
                downTime = Calendar.getInstance().getTimeInMillis();
                break;
            case MotionEvent.ACTION_UP:
                if (!isMoved()) {
                    if ((Calendar.getInstance().getTimeInMillis() - downTime) <= 500){
                        notifyTap();
                    }
                } else {
                    AppLogger.info("MiniOnTouchListener", "new mini isMoved true");
                }
                break;
            default:
                break;
        }
        // Returning true consumes every event, so the view's own click handling never runs and
        // taps arrive only through the callback.
        return true;
    }

    public interface TapCallback {
        void onTap();
    }
}
