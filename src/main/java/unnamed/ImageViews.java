/*
 * Sets an image resource on an ImageView, doing nothing when the view is null.
 */
package unnamed;

import android.widget.ImageView;

public final class ImageViews {
    public static void setImageResourceSafe(ImageView iv, int resId) {
        if (iv != null) {
            iv.setImageResource(resId);
        }
    }
}
