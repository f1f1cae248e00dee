// Stand-in for the UCD GL framework's ucd.ui.framework.core.GLAnimator (not served): a timed animation whose frames
// call onStart, onUpdate and onEnd with the linear fraction (0..1) and the interpolated value. The real class steps on
// the GL render loop; this one steps on an android.animation.ValueAnimator on the calling looper.
package ucd.ui.framework.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

public class GLAnimator {
    private final GLBase base;
    private TimeInterpolator interpolator = new LinearInterpolator();
    private long duration = 300L;
    private ValueAnimator animator;

    public GLAnimator(GLBase base) {
        this.base = base;
    }

    public void onStart(float fraction, float value) {
    }

    public void onUpdate(float fraction, float value) {
    }

    public void onEnd(float fraction, float value) {
    }

    public GLAnimator setInterpolator(TimeInterpolator timeInterpolator) {
        this.interpolator = timeInterpolator == null ? new LinearInterpolator() : timeInterpolator;
        return this;
    }

    public GLAnimator setDuration(long millis) {
        this.duration = millis;
        return this;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    public void start() {
        cancel();
        ValueAnimator next = ValueAnimator.ofFloat(0f, 1f);
        next.setDuration(duration);
        next.setInterpolator(new LinearInterpolator());
        final boolean[] cancelled = new boolean[1];
        next.addUpdateListener(anim -> {
            float fraction = anim.getAnimatedFraction();
            onUpdate(fraction, interpolator.getInterpolation(fraction));
            if (base != null) {
                base.requestRender();
            }
        });
        next.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled[0] = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled[0]) {
                    onEnd(1f, interpolator.getInterpolation(1f));
                }
            }
        });
        animator = next;
        onStart(0f, interpolator.getInterpolation(0f));
        next.start();
    }

    /** Stops without calling onEnd. */
    public void cancel() {
        ValueAnimator running = animator;
        animator = null;
        if (running != null) {
            running.cancel();
        }
    }

    /** Stops without calling onEnd (as cancel). */
    public void stop() {
        cancel();
    }
}
