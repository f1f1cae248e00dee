/*
 * Sets a drawable on an image view and does nothing when the view is null; the drawable is passed
 * through unchecked.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Null-safe image view setters.
 */
public final class ImageViewUtils {
    private ImageViewUtils() {
    }

    public static void setImageDrawable(ImageView view, Drawable drawable) {
        if (view != null) {
            view.setImageDrawable(drawable);
        }
    }
}
