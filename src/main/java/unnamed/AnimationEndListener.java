package unnamed;

import android.view.animation.Animation;

/**
 * Animation listener of which only the end is of interest.
 */
public abstract class AnimationEndListener implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
