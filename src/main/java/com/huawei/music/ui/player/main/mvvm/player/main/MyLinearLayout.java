/*
 * LinearLayout that can observe touches passing through it without taking them over. Once
 * setEnable(true) is called, a press calls stopCallbacks on the shared LyricFragmentTimer, and a
 * release or cancel calls stopCountDown(true). Every path returns the parent class's intercept
 * decision, so this class never changes which view receives the gesture.
 */
package com.huawei.music.ui.player.main.mvvm.player.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.ui.player.common.lyric.LyricFragmentTimer;

public class MyLinearLayout extends LinearLayout {

    /**
     * Off by default, so the layout acts as a plain LinearLayout until setEnable(true) is called.
     */
    private boolean enabled = false;

    public MyLinearLayout(Context context) {
        super(context);
    }

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (!enabled) {
            return super.onInterceptTouchEvent(e);
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LyricFragmentTimer.getInstance().stopCallbacks();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                LyricFragmentTimer.getInstance().stopCountDown(true);
                break;
            default:
                AppLogger.debug("MyLinearLayout", "onInterceptTouchEvent default touch event");
        }
        return super.onInterceptTouchEvent(e);
    }

    public void setEnable(boolean e) {
        this.enabled = e;
    }
}
