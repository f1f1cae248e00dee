/*
 * Converts dp to pixels by display density, rounding: 10dp at density 2.75 gives 28.
 */
package unnamed;

import android.content.Context;

/**
 * Display unit conversions.
 */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
