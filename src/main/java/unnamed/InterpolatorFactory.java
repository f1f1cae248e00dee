/*
 * Creates a cubic Bezier interpolator from two control points, using the platform PathInterpolator
 * on API 21 and later and PathInterpolatorImpl below that.
 */
package unnamed;

import android.os.Build;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

/**
 * Interpolator Factory
 */
public final class InterpolatorFactory {
    public static Interpolator createInterpolator(float controlX1, float controlY1, float controlX2, float controlY2) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new PathInterpolator(controlX1, controlY1, controlX2, controlY2);
        } else {
            return new PathInterpolatorImpl(controlX1, controlY1, controlX2, controlY2);
        }
    }
}
