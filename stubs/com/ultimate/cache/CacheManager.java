// Stand-in for com.ultimate.cache.CacheManager, the DRM (".qy2") cache-file library (not served).
package com.ultimate.cache;

import android.util.Log;

/**
 * Makes DRM-protected ".qy2" cache files from downloaded songs. The DRM container needs the
 * library's native engine, which is absent here: every request is answered with a failure through
 * the callback and no file is written.
 */
public class CacheManager {
    private static final String TAG = "CacheManager";

    /** Error code given when the DRM engine is not available. */
    public static final int ERROR_NO_ENGINE = -1;

    private static final CacheManager INSTANCE = new CacheManager();

    /** Result of a file creation. */
    public interface CreateFileCallback {
        default void onSuccess(String destPath) {
        }

        default void onFailed(int errorCode) {
        }
    }

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * Turns the downloaded file srcPath of song songId into the DRM file destPath.
     */
    public void createFileWithoutCheckPermission(long songId, String key, String srcPath, String destPath,
            CreateFileCallback callback) {
        Log.w(TAG, "createFile " + songId + ": no DRM engine, " + destPath + " not created");
        if (callback != null) {
            callback.onFailed(ERROR_NO_ENGINE);
        }
    }
}
