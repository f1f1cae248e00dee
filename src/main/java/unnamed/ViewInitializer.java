package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Prepares a built dialog view: every text view in it gets the app's typeface.
 */
public final class ViewInitializer {
    private ViewInitializer() {
    }

    public static void init(View view) {
        if (view instanceof TextView) {
            FontsUtils.applyTypefaceBelowApi9((TextView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                init(group.getChildAt(i));
            }
        }
    }
}
