package unnamed;

import android.app.Activity;

/**
 * Whether the screen has a notch (display cutout).
 */
public final class NotchUtils {
    private NotchUtils() {
    }

    public static boolean isNotchScreen(Activity activity) {
        return activity != null && ScreenUtils.hasNotchInsets(activity);
    }
}
