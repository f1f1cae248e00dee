package com.huawei.music.localmusic;

import android.graphics.Bitmap;

/**
 * Bitmap Holder
 */

public class BitmapHolder {
    /**
     * Null until setBitmap is called; the field holds the caller's reference.
     */
    private Bitmap bitmap;

    /**
     * get bitmap
     *
     * @return bitmap
     */

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * set bitmap
     *
     * @param bitmap bitmap
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
