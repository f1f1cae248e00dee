/*
 * Sets a view's alpha from its pressed and enabled states: 0.5 while pressed, 1 when released or
 * enabled, 0.3 when disabled. Every change is skipped while changeable is false.
 */
package com.huawei.music.common.view;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * alpha变化
 */
public class AlphaChangeHelper {


    private final WeakReference<View> viewRef;
    private boolean changeable = true;

    /**
     * Reads the pressed state when the task runs rather than when it was posted, so a quick press
     * and release ends at whatever state holds at run time.
     */
    private Runnable resetAlphaTask = new Runnable() {
        @Override
        public void run() {
            View view = viewRef.get();
            if (view != null) {
                view.setAlpha(view.isPressed() ? 0.5f : 1f);
            }
        }
    };

    public AlphaChangeHelper(View view) {
        this.viewRef = new WeakReference<>(view);
    }

    /**
     * 按下状态变化时更新透明度
     *
     * @param pressed 是否按下
     */
    public void applyPressedAlpha(boolean pressed) {
        if (!changeable) {
            return;
        }
        View view = viewRef.get();
        if (view == null || !view.isEnabled()) {
            return;
        }
        // A press is posted with no delay, while a release waits 30 ms before the alpha returns to
        // 1.
        view.postDelayed(resetAlphaTask, pressed ? 0 : 30);
    }

    public void applyEnabledAlpha(boolean enabled) {
        if (changeable) {
            View view = viewRef.get();
            if (view != null) {
                // Removes any pending reset so it cannot overwrite the disabled alpha of 0.3 after
                // this call.
                view.removeCallbacks(resetAlphaTask);
                view.setAlpha(enabled ? 1f : 0.3f);
            }
        }
    }

    public void setChangeable(boolean changeable) {
        this.changeable = changeable;
    }

}
