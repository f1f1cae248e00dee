/*
 * Glide transformation that hands back the decoded bitmap untouched. Every instance puts the same
 * id bytes into the disk cache key, equals every other instance and hashes alike, so all requests
 * using it share one cache entry per source.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Bitmap transformation that leaves the bitmap as decoded.
 */
public class NoOpTransform extends BitmapTransformation {
    /**
     * The class name's UTF-8 bytes, the fixed part this transformation adds to Glide's cache key.
     */
    private static final byte[] ID = "unnamed.NoOpTransform".getBytes(java.nio.charset.StandardCharsets.UTF_8);

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Returning the input itself means no new bitmap is taken from the pool.
        return toTransform;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NoOpTransform;
    }

    @Override
    public int hashCode() {
        return NoOpTransform.class.hashCode();
    }
}
