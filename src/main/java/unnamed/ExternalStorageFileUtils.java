/*
 * Creates File objects through one of two ExternalStorageFile implementations, chosen by
 * OSTypeUtils' SDK check. It also confirms that the chosen implementation's class can be loaded.
 */
package unnamed;

import com.hihonor.android.libcore.io.ExternalStorageFile;
import com.huawei.music.common.system.os.OSTypeUtils;

import java.io.File;

public class ExternalStorageFileUtils {

    public static File createExternalFile(String pathname) {
        if (OSTypeUtils.isHiHonorSdk33()) {
            return new ExternalStorageFile(pathname);
        } else {
            return new com.huawei.libcore.io.ExternalStorageFile(pathname);
        }
    }
    /**
     * ExternalStorageFile class check
     */
    public static void checkExternalFileClass() throws NoClassDefFoundError {
        // Evaluating the class literal makes the runtime resolve the chosen class, so if that
        // class is absent the call fails with NoClassDefFoundError.
        String className;
        if (OSTypeUtils.isHiHonorSdk33()) {
            className = ExternalStorageFile.class.getName();
        } else {
            className = com.huawei.libcore.io.ExternalStorageFile.class.getName();
        }
    }
}
