/*
 * Pads an activity's action-bar custom view on both sides, and on API 27 and above adjusts the
 * Toolbar that may wrap that view. The side padding is one dimension resource minus another. The
 * same value goes on the left and right, and safe-inset padding is added after it.
 * applyEmuiToolbarFix makes the wrapping Toolbar's background transparent and registers a layout
 * listener. Whenever that listener reports a multi-window change, it posts a reset of the
 * Toolbar's own padding to zero.
 */
package unnamed;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewParent;
import android.widget.Toolbar;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.local.musicbase.R;

/**
 * actionBar util
 */
public final class ActionBarUtils {

    /**
     * For example, if the inner space resolves to 40 px and the other dimension to 16 px, each
     * side gets 24 px. The result is zero or negative when the second dimension is the larger.
     */
    private static int getSpaceMinusPadding() {
        return ResUtils.getDimensionPixelSizeValue(R.dimen.music_main_inner_space)
            - ResUtils.getDimensionPixelSizeValue(R.dimen.uiplus_dimen_18);
    }

    /**
     * Apply side padding to the action bar's custom view.
     *
     * @param actionBar actionBar
     */
    public static void fixCustomViewLayout(ActionBar actionBar) {
        // A null action bar is a no-op, and applyPadding itself skips a null custom view.
        if (actionBar != null) {
            applyPadding(actionBar.getCustomView());
        }
    }

    /* Since EMUI9.0, the android action bar's custom view is wrapped by a toolbar. */
    public static void applyEmuiToolbarFix(Activity activity) {
        // O_MR1 is API level 27; on older levels, or with a null activity, nothing is changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1 && activity != null) {
            ActionBar actionBar = activity.getActionBar();
            if (actionBar == null) {
                return;
            }

            View actionBarCustomView = actionBar.getCustomView();
            if (actionBarCustomView == null) {
                AppLogger.warn("ActionBarUtils", "Empty customView!");
                return;
            }

            ViewParent parent = actionBarCustomView.getParent();
            // The fix applies only when the custom view's direct parent is a Toolbar; any other
            // parent just logs a warning.
            if (parent instanceof Toolbar) {
                AppLogger.warn("ActionBarUtils", "Emui 9.0 rom!");
                Toolbar toolbar = (Toolbar) parent;
                // Color 0 is fully transparent.
                toolbar.setBackgroundColor(0);

                // Every call of this method registers one more listener on the same toolbar.
                toolbar.addOnLayoutChangeListener(new MultiWindowLayoutListener() {
                    @Override
                    public void onMultiWindowChanged(View view, boolean isInMultiWindow) {
                        // Wait actionBarCustomView get the layout data success
                        toolbar.post(new Runnable() {
                            @Override
                            public void run() {
                                // The reset targets the toolbar, not the custom view, and is
                                // posted so it runs after the current layout pass.
                                ViewUtils.setPadding(toolbar, 0, 0, 0, 0);
                            }
                        });
                    }
                });
            } else {
                AppLogger.warn("ActionBarUtils", "Not toolbar!");
            }
        }
    }

    /**
     * Apply side padding to the view.
     *
     * @param view view
     */
    public static void applyPadding(View view) {
        if (view != null) {
            int sideMargin = getSpaceMinusPadding();
            // Top and bottom padding are overwritten with 0; safe-inset padding is added only
            // after the side padding is set.
            view.setPadding(sideMargin, 0, sideMargin, 0);
            SafeInsetsUtils.addSafeInsetsPadding(view);
        }
    }
}
