package unnamed;

import com.huawei.music.common.core.utils.FileUtils;

/**
 * The picture of a downloaded song whose server picture is unknown: its own local file, whose
 * embedded cover the image loader reads.
 */
public final class PicUrlResolver {
    private PicUrlResolver() {
    }

    /**
     * The file path when the file exists, else "".
     */
    public static String resolve(String localFilePath) {
        return FileUtils.isFileExist(localFilePath) ? localFilePath : "";
    }
}
