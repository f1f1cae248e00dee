package unnamed;

import android.graphics.Bitmap;

/**
 * Bitmap loading callbacks.
 */
public final class BitmapLoader {
    private BitmapLoader() {
    }

    public interface Callback {
        /**
         * @param bitmap the bitmap now in use
         * @param key    what the load was for
         */
        void onLoaded(Bitmap bitmap, String key);
    }
}
