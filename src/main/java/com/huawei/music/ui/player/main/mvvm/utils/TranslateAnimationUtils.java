package com.huawei.music.ui.player.main.mvvm.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class TranslateAnimationUtils {
    /**
     * translate animation
     *
     * @param view         animation view
     * @param startOffsetY start offsetY position
     * @param toYDelta     toYDelta
     * @param duration     duration
     * @return TranslateAnimation
     */
    public static Animation startTranslateAnimation(View view, float startOffsetY,
                                                    float toYDelta, int duration) {
        // Only the Y axis moves, by absolute pixel values; with no fill-after the view returns to
        // its layout position when the animation ends.
        Animation transAnim = new TranslateAnimation(0, 0,
            startOffsetY, toYDelta);
        transAnim.setDuration(duration);
        view.startAnimation(transAnim);
        // The animation is returned so callers can cancel it or attach a listener.
        return transAnim;
    }
}
