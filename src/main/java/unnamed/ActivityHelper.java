package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard and refresh helpers for an activity; a null or finishing activity is ignored.
 */
public final class ActivityHelper {
    private ActivityHelper() {
    }

    public static void hideSoftInput(Activity activity) {
        ScreenUtils.hideSoftInput(activity);
    }

    public static void hideKeyboard(Activity activity) {
        ScreenUtils.hideSoftInput(activity);
    }

    public static void showSoftInput(Activity activity, View view) {
        if (activity == null || activity.isFinishing() || view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Rebuilds the activity's options menu so it matches the state just changed.
     */
    public static void refreshActivity(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.invalidateOptionsMenu();
        }
    }
}
