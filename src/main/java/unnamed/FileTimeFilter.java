/*
 * Decides whether a file is usable. Paths under /data/ or the book directory need only exist;
 * other paths must also have timeStr at least the stored threshold. Example: with the default
 * 60000, a timeStr of 30000 returns false.
 */
package unnamed;

import com.huawei.music.common.core.utils.FileUtils;
import com.huawei.music.framework.core.storage.NameValueManager;

public class FileTimeFilter {
    public static int getLeastTimeFilter() {
        return NameValueManager.getInt("least_time_filter", 60 * 1000); // 默认1分钟
    }

    public static boolean isFileUsable(String filePath, long timeStr) {
        if (filePath.startsWith("/data/") || filePath.startsWith(StoragePathUtils.getMyBookDir())) {
            return FileUtils.isFileExist(filePath);
        }

        if (timeStr < FileTimeFilter.getLeastTimeFilter()) {
            return false;
        }

        return FileUtils.isFileExist(filePath);
    }
}
