/*
 * Picks how to open files: plain java.io access, or the external-file helpers for SD card paths.
 * The helpers are used only on API levels P to Q under EmuiUtils.isEmui() with the helper class
 * present, and only when write permission is held. resolveFile and openInputStream apply the same
 * rule, the second after making the path canonical.
 */
package unnamed;

import android.Manifest;
import android.os.Build;

import com.huawei.music.common.core.utils.FileUtils;
import com.huawei.music.common.system.EmuiUtils;
import com.huawei.music.common.system.PermissionHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * 存储文件
 *
 */
public final class StorageFiles {

    /**
     * Computed once at class load; the class check runs last, only when the version and
     * EmuiUtils.isEmui() tests pass.
     */
    private static final boolean useScopedStorage = Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q
        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && EmuiUtils.isEmui()
        && isStorageApiAvailable();

    /**
     * 解析文件路径
     *
     * @param path 文件路径
     * @return 文件
     */
    public static File resolveFile(String path) {
        if (useLegacyAccess(path)) {
            return new File(path);
        } else {
            return ExternalStorageFileUtils.createExternalFile(path);
        }
    }

    /**
     * 打开文件输入流
     *
     * @param file 文件
     * @return 文件输入流
     * @throws FileNotFoundException 文件未查找异常
     */
    public static FileInputStream openInputStream(File file) throws FileNotFoundException {
        // The canonical path is what the SD card check sees, so relative or linked paths are
        // tested as they resolve.
        String path = FileUtils.getCanonicalPath(file);
        if (useLegacyAccess(path)) {
            return new FileInputStream(file);
        } else {
            return ExternalFileOpener.openExternalFile(file);
        }
    }

    /**
     * 判断是否ApiAvailable
     *
     * @return Boolean
     */
    private static boolean isStorageApiAvailable() {
        // Absence of the external-file class shows up as NoClassDefFoundError, which turns scoped
        // access off.
        try {
            ExternalStorageFileUtils.checkExternalFileClass();
            return true;
        } catch (NoClassDefFoundError error) {
            return false;
        }
    }

    /**
     * 判断是否用传统方式
     *
     * @param path 路径
     * @return Boolean
     */
    private static boolean useLegacyAccess(String path) {
        // Plain access is used if scoped access is off, the path is not on the SD card, or
        // WRITE_EXTERNAL_STORAGE is not granted.
        return !useScopedStorage
           ||
            !StorageUtils.isSdCardPath(path)
            || !PermissionHelper.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
