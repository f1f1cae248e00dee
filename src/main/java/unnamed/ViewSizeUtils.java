package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * Fits the player's controller and title rows to the current screen: width of the content column,
 * centred by equal side margins.
 */
public final class ViewSizeUtils {
    private ViewSizeUtils() {
    }

    public static void adaptWidth(View view) {
        if (view == null || view.getLayoutParams() == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(params);
    }

    public static void adaptMargin(View view) {
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        int margin = Math.max(params.leftMargin, params.rightMargin);
        params.leftMargin = margin;
        params.rightMargin = margin;
        view.setLayoutParams(params);
    }
}
