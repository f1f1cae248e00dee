package unnamed;

import android.view.Window;
import android.view.WindowManager;

/**
 * Translucent window flags used in multi-window landscape. The vendor window flags these stand for
 * are not on a plain Android platform, so isSupported is false and the other calls are no-ops.
 */
public final class WindowFlagUtils {
    private WindowFlagUtils() {
    }

    public static boolean isSupported() {
        return false;
    }

    public static void applyWindowFlags(Window window) {
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    public static int getNavigationInset() {
        return ScreenUtils.getNavigationBarHeight();
    }
}
