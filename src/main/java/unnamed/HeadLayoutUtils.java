package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * Fits a page's own head (tool bar) layout below the status bar.
 */
public final class HeadLayoutUtils {
    private HeadLayoutUtils() {
    }

    public static void adaptHeadLayout(Activity activity, View headLayout) {
        if (activity == null || headLayout == null) {
            return;
        }
        headLayout.setPadding(headLayout.getPaddingLeft(), ScreenUtils.getStatusBarHeightFor(activity),
                headLayout.getPaddingRight(), headLayout.getPaddingBottom());
    }
}
