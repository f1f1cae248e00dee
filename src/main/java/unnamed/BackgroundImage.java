/*
 * Mutable pair of a Bitmap and its path string; both stay null until their setters are called.
 */
package unnamed;

import android.graphics.Bitmap;

public class BackgroundImage {
    private Bitmap bitmap;
    private String path;

    public BackgroundImage() {
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
