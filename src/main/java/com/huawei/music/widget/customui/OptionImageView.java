/*
 * Alpha-feedback image view that drops a second click arriving within 800 ms of the last accepted
 * one, for both touch ACTION_UP and DPAD_CENTER or ENTER key-up. An accepted release re-enables
 * the view, makes it clickable and presses it before the superclass handles the event. A dropped
 * release returns true without reaching super.
 */
package com.huawei.music.widget.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.huawei.music.common.core.log.AppLogger;

/**
 * 有选项的提示点击类
 */
public class OptionImageView extends AlphaChangedImageView {
    private static final String TAG = "OptionImageView";

    /**
     * 记录上一次的点击时间
     */
    private long lastClickTime;

    /**
     * OptionImageView
     *
     * @param context context
     * @param attrs A collection of attributes, as found associated with a tag in an XML document.
     */
    public OptionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * lastClickTime changes only on accepted clicks. Clicks at 0, 500 and 900 ms: 500 is dropped
     * (delta 500), while 900 passes (delta 900 from 0). A delta of 0 or less counts as a new
     * click.
     */
    private boolean isFastDoubleClick() {
        long clickTime = System.currentTimeMillis();
        long deltaT = clickTime - lastClickTime;
        if (0 < deltaT && deltaT < 800L) {
            return true;
        }
        lastClickTime = clickTime;
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            if (isFastDoubleClick()) {
                return true;
            }
            // Enabling and pressing before super ensures the release is handled as a click even if
            // the view was disabled or unpressed.
            setEnabled(true);
            setClickable(true);
            super.setPressed(true);

        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        AppLogger.debug(TAG, "onTouchEvent action: " + event.getAction());

        // 抬起时重新设置为可用、可点击并按下
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (isFastDoubleClick()) {
                AppLogger.debug(TAG, "onTouchEvent,ACTION_UP,is fast double click.");
                return true;
            }
            AppLogger.debug(TAG, "onTouchEvent,ACTION_UP,not fast double click.");
            setEnabled(true);
            setClickable(true);
            super.setPressed(true);
        }
        return super.onTouchEvent(event);
    }

}
