package unnamed;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.animation.Interpolator;

/**
 * Interpolator defined by a cubic Bezier curve or a Path.
 */
class PathInterpolatorImpl implements Interpolator {

    /**
     * Points sampled at equal arc-length steps along the path. x must not decrease from one sample
     * to the next, or the binary search picks the wrong segment.
     */
    private final float[] xValues;
    private final float[] yValues;

    /**
     * Create a new PathInterpolator given the control points of a cubic Bezier curve.
     */
    PathInterpolatorImpl(float controlX1, float controlY1, float controlX2, float controlY2) {
        // The curve always runs from (0,0) to (1,1); the control points only shape it.
        this(createPath(controlX1, controlY1, controlX2, controlY2));
    }

    /**
     * Create a new PathInterpolator with the given Path. The Path must be continuous in both X and Y
     * and define a function y(x).
     *
     * @param path The control points of the Bezier curve.
     */
    PathInterpolatorImpl(Path path) {
        PathMeasure pathMeasure = new PathMeasure(path, /* forceClosed= */ false);
        float pathLength = pathMeasure.getLength();

        // One sample per 0.002 of length, plus one so both ends are kept. A straight diagonal of
        // length about 1.414 gives 707 + 1 = 708 points.
        int numPoints = (int) (pathLength / 0.002f) + 1;
        xValues = new float[numPoints];
        yValues = new float[numPoints];
        float[] position = new float[2];

        for (int i = 0; i < numPoints; ++i) {
            float distance = (i * pathLength) / (numPoints - 1);
            pathMeasure.getPosTan(distance, position, null);
            xValues[i] = position[0];
            yValues[i] = position[1];
        }
    }

    private static Path createPath(float controlX1, float controlY1, float controlX2,
                                   float controlY2) {
        Path path = new Path();
        path.moveTo(0, 0);
        path.cubicTo(controlX1, controlY1, controlX2, controlY2, 1f, 1f);
        return path;
    }

    @Override
    public float getInterpolation(float input) {
        // Inputs outside (0, 1) clamp to the end values without a lookup.
        if (input <= 0) {
            return 0;
        } else if (input >= 1) {
            return 1;
        }
        // Binary search for the segment whose x range contains the input.
        int startIndex = 0;
        int endIndex = xValues.length - 1;

        // The loop ends with the two indices adjacent, bracketing the input.
        while (endIndex - startIndex > 1) {
            int midIndex = (startIndex + endIndex) / 2;
            if (input < xValues[midIndex]) {
                endIndex = midIndex;
            } else {
                startIndex = midIndex;
            }
        }

        float xRange = xValues[endIndex] - xValues[startIndex];
        // Two samples with the same x would divide by zero, so the start y is returned instead.
        if (xRange == 0) {
            return yValues[startIndex];
        }

        float fraction = (input - xValues[startIndex]) / xRange;
        float startY = yValues[startIndex];
        float endY = yValues[endIndex];
        return startY + (fraction * (endY - startY));
    }
}
