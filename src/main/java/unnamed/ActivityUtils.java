package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.util.DisplayMetrics;

/**
 * State of an activity's window: alive, in multi-window mode, in a free-form window.
 */
public final class ActivityUtils {
    private ActivityUtils() {
    }

    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isInMultiWindowMode(Activity activity) {
        return activity != null && activity.isInMultiWindowMode();
    }

    /**
     * Whether the activity runs in a free-form (floating) window.
     */
    public static boolean isFreeFormWindow(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (!activity.isInMultiWindowMode()) {
            return false;
        }
        // A split-screen window spans the whole screen in one direction; a free-form one in neither.
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return frame.width() < metrics.widthPixels && frame.height() < metrics.heightPixels;
    }

    /**
     * A free-form window is sized by its own screen width, not the multi-window width.
     */
    public static boolean shouldUseScreenWidth(Activity activity) {
        return isFreeFormWindow(activity);
    }

    /**
     * A free-form window wraps the content in a caption view, one level deeper in the decor view.
     */
    public static boolean isSpecialActivity(Activity activity) {
        return isFreeFormWindow(activity);
    }
}
