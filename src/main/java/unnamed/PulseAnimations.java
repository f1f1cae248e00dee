/*
 * Builds a two-phase scale animation around the view's center. A 100 ms grow on a decelerating
 * curve is followed by a 150 ms return on an accelerating curve that starts at 100 ms, for 250 ms
 * in total. Both phases sit in one AnimationSet, so a caller starts them together.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import ucd.ui.widget.effectview.music.BezierInterpolator;

/**
 * Pulse animations[脉动动画]
 */
public class PulseAnimations {
    /**
     * Cubic Bezier control points (0,0) and (0.2,1): a fast start that eases into a slow end.
     */
    private final static Interpolator DECELERATE_INTERPOLATOR = new BezierInterpolator(0, 0, 0.2f, 1);
    /**
     * Control points (0.4,0) and (1,1): a slow start that speeds up toward the end.
     */
    private final static Interpolator ACCELERATE_INTERPOLATOR = new BezierInterpolator(0.4f, 0, 1, 1);
    private final static Interpolator STANDARD_INTERPOLATOR = new BezierInterpolator(0.4f, 0, 0.6f, 1);
    private final static Interpolator FAST_OUT_SLOW_IN_INTERPOLATOR = new FastOutSlowInInterpolator();

    /**
     * Create a pulse animation[脉动动画，先缩放到目标大小，再恢复到初始大小]
     *
     * @param fromScaleX 开始缩放
     * @param toScaleX   目标缩放
     * @param fromScaleY 开始缩放
     * @param toScaleY   目标缩放
     * @return 组合动画
     */
    public static Animation createPulseAnimation(float fromScaleX, float toScaleX, float fromScaleY,
                                                 float toScaleY) {
        // Passing false lets each child keep its own interpolator instead of sharing the set's.
        AnimationSet animationSet = new AnimationSet(false);

        //动态画布放大时长
        ScaleAnimation scaleUpAnimation = new ScaleAnimation(
                fromScaleX, toScaleX, fromScaleY, toScaleY,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleUpAnimation.setDuration(100);
        scaleUpAnimation.setInterpolator(DECELERATE_INTERPOLATOR);
        scaleUpAnimation.setFillEnabled(true);
        //组合动画添加
        animationSet.addAnimation(scaleUpAnimation);

        //动态画布恢复时长
        ScaleAnimation scaleDownAnimation = new ScaleAnimation(
                toScaleX, fromScaleX, toScaleY, fromScaleY,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // Example: createPulseAnimation(1f, 1.2f, 1f, 1.2f) grows to 1.2x by 100 ms and is back to
        // 1x at 250 ms.
        scaleDownAnimation.setDuration(150);
        scaleDownAnimation.setInterpolator(ACCELERATE_INTERPOLATOR);
        scaleDownAnimation.setFillEnabled(true);
        // With fill enabled and fillBefore off, the shrink applies no transform during its 100 ms
        // offset. This keeps its starting toScale from stacking onto the grow.
        scaleDownAnimation.setFillBefore(false);
        scaleDownAnimation.setStartOffset(100);
        //组合动画添加
        animationSet.addAnimation(scaleDownAnimation);

        return animationSet;
    }
}
