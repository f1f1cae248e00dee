/*
 * Gives a view press feedback by changing its alpha. postPressFeedback posts a runnable that reads
 * the pressed state when it runs and sets alpha to 0.5 if pressed or 1.0 if not.
 * cancelPressFeedback removes any pending runnable and sets alpha directly. The view is held
 * weakly, so both calls do nothing once it is gone, and setEnabled(false) makes both calls no-ops.
 */
package com.huawei.music.widget.customui;

import android.view.View;

import java.lang.ref.WeakReference;

public class PressAlphaEffect {
    private boolean enabled = true;
    /**
     * The pressed state is read when this runs, not when it is posted, so a release inside the
     * delay leaves alpha at 1.0.
     */
    private Runnable pressRunnable = new Runnable() {
        @Override
        public void run() {
            View v = (View)PressAlphaEffect.this.viewRef.get();
            if (v != null) {
                v.setAlpha(v.isPressed() ? 0.5f : 1.0f);
            }
        }
    };
    private final WeakReference<View> viewRef;

    public PressAlphaEffect(View view) {
        this.viewRef = new WeakReference<>(view);
    }

    public void postPressFeedback(boolean cleanPrevious) {
        if (this.enabled) {
            View view = (View)this.viewRef.get();
            if (view != null && view.isEnabled()) {
                // Normally waits 30 ms; cleanPrevious posts with no delay.
                long pressEffectDelay = 30;
                if (cleanPrevious) {
                    pressEffectDelay = 0;
                }
                view.postDelayed(this.pressRunnable, pressEffectDelay);
            }
        }
    }

    public void cancelPressFeedback(boolean resetImmediately) {
        if (this.enabled) {
            View view = (View)this.viewRef.get();
            if (view != null) {
                // Removing the pending runnable first stops it from overwriting the alpha set on
                // the next line.
                view.removeCallbacks(this.pressRunnable);
                // Without an immediate reset, alpha is left at 0.3, lower than the 0.5 pressed
                // value.
                view.setAlpha(resetImmediately ? 1.0f : 0.3f);
            }
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
