// Stand-in for the UCD GL framework's ucd.ui.framework.core.MusicImage (not served): a square GLView showing a bitmap
// (the real class uploads it as a texture). The stand-in keeps the bitmap and reports it loaded to the callback at once.
package ucd.ui.framework.core;

import android.graphics.Bitmap;

import unnamed.BitmapLoader;

public class MusicImage extends GLView {
    private Bitmap bitmap;
    private float imageScale = 1f;

    public MusicImage(GLBase base, int width, int height) {
        super(base, width, height);
    }

    /** Shows the bitmap; reapply forces a reload even when it is the bitmap already shown. */
    public void setBitmap(Bitmap newBitmap, boolean reapply, BitmapLoader.Callback callback) {
        boolean changed = reapply || newBitmap != bitmap;
        bitmap = newBitmap;
        if (changed) {
            invalidate();
        }
        if (callback != null) {
            callback.onLoaded(newBitmap, tag);
        }
    }

    public int getSize() {
        return Math.min(getViewWidth(), getViewHeight());
    }

    public void setImageScale(float scale) {
        this.imageScale = scale;
        invalidate();
    }
}
