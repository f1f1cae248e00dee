/*
 * Opens a file as a FileInputStream, choosing one of two platform stream subclasses by the OS
 * check in OSTypeUtils.isHiHonorSdk33().
 */
package unnamed;

import com.hihonor.android.libcore.io.ExternalStorageFileInputStream;
import com.huawei.music.common.system.os.OSTypeUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * 根据不同OS版本，构造不同FileInputStream对象
 */
public class ExternalFileOpener {
    /**
     * 打开外部文件
     *
     * @param file 文件
     * @return FileInputStream
     * @throws FileNotFoundException 文件未找到异常
     */
    public static FileInputStream openExternalFile(File file) throws FileNotFoundException {
        // The imported class is used when the check passes; otherwise the fully qualified one is
        // used. A FileNotFoundException from either constructor reaches the caller.
        if (OSTypeUtils.isHiHonorSdk33()) {
            return new ExternalStorageFileInputStream(file);
        } else {
            return new com.huawei.libcore.io.ExternalStorageFileInputStream(file);
        }
    }
}
