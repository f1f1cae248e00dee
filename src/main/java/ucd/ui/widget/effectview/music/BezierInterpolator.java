package ucd.ui.widget.effectview.music;

import android.view.animation.PathInterpolator;

/**
 * Cubic Bezier easing from (0,0) to (1,1) with the two given control points.
 */
public class BezierInterpolator extends PathInterpolator {
    public BezierInterpolator(float controlX1, float controlY1, float controlX2, float controlY2) {
        super(controlX1, controlY1, controlX2, controlY2);
    }
}
