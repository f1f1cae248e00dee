/*
 * Deletes MediaStore file entries for a list of paths by matching the _data column against an IN
 * clause. The list is partitioned with a size of 999, and each partition gets its own delete, with
 * placeholders built by appendPlaceholders and the paths bound as arguments.
 */
package unnamed;

import android.provider.MediaStore;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;

import java.util.List;

public class MediaStoreFileUtils {

    /**
     * Appends one '?' per path, comma separated, with ')' after the last one; for 3 paths it
     * appends "?,?,?)".
     */
    private static void appendPlaceholders(List<String> filePaths, StringBuilder selection) {
        int size = filePaths.size();
        for (int i = 0; i <= size - 1; i++) {
            selection.append("?");
            if (i < size - 1) {
                selection.append(",");
            } else {
                selection.append(")");
            }
        }
    }

    public static boolean deleteFilesByPath(List<String> filePaths) {

        // Null or empty input returns false without touching MediaStore.
        if (ArrayUtils.isEmpty(filePaths)) {
            AppLogger.warn("MediaStoreFileUtils", "filePath list is null!");
            return false;
        }

        boolean allSuccess = true;
        try {
            int subSize = 999;
            for (List<String> subFilePathList : com.huawei.music.common.core.utils.ArrayUtils.partition(filePaths, subSize)) {
                StringBuilder selection = new StringBuilder();
                selection.append("_data in (");
                appendPlaceholders(subFilePathList, selection);
                // A partition that deletes no rows makes the result false, but later partitions
                // still run. An exception stops the remaining partitions.
                if (ContextProvider.getContext().getContentResolver().delete(MediaStore.Files.getContentUri("external"), selection.toString(), subFilePathList.toArray(new String[subFilePathList.size()])) <= 0) {
                    allSuccess = false;
                }
            }
        } catch (Exception e) {
            AppLogger.errorWithError("MediaStoreFileUtils", e);
            allSuccess = false;
        }

        return allSuccess;
    }
}
