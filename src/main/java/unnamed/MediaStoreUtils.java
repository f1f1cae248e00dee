/*
 * Deletes the MediaStore files-table rows whose _data column equals a given path, using the app
 * context's ContentResolver.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.SQLException;
import android.net.Uri;
import android.provider.MediaStore;

import com.huawei.music.common.core.log.AppLogger;

public final class MediaStoreUtils {

    private static final String TAG = "MediaStoreUtils";

    private static final Uri FILES_URI = MediaStore.Files.getContentUri("external");

    public static boolean deleteMediaByPath(String filePath) {
        ContentResolver cresolver = ContextProvider.getContext().getContentResolver();
        try {
            // Returns true even when no row matches, because the count is only logged. False comes
            // only from SQLException or SecurityException; other exceptions propagate.
            int deleted = cresolver.delete(FILES_URI, "_data" + "=?",
                    new String[]{filePath});
            AppLogger.debug(TAG, "deleteByFileUrl: deleted? " + (deleted > 0));
        } catch (SQLException | SecurityException e) {
            AppLogger.errorWithThrowable(TAG, "deleteByFileUrl: error.", e);
            return false;
        }

        return true;
    }
}
