package unnamed;

import android.widget.ImageView;

/**
 * Binding adapter: shows the drawable resource iconId in an image view; 0 clears it.
 */
public final class IconBinding {
    private IconBinding() {
    }

    public static void setIcon(ImageView view, int iconId) {
        if (view != null) {
            view.setImageResource(iconId);
        }
    }
}
