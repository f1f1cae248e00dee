/*
 * Prefixes an item's files URL with HwMusic:, returning empty text for a null item or an empty
 * URL.
 */
package unnamed;

import android.content.SharedPreferences;

import com.android.mediacenter.data.bean.ItemBean;
import com.huawei.music.common.core.utils.StringUtils;

import java.io.File;

public final class MusicFileUris {

    /**
     * Computed at class load from the application context, so the context must be set before this
     * class is first touched.
     */
    public static final String filesDirPath = "/data/data/" + AppContextHolder.getContext().getPackageName() + File.separator+ "files";
    private static SharedPreferences songPathPrefs = SharedPrefs.getPreferences("SONG_PATH_SP");

    public static String getFileUri(ItemBean music) {
        if (music == null) {
            return "";
        } else if (!StringUtils.isEmptyChars(music.getFilesUrl())) {
            return "HwMusic:" + music.getFilesUrl();
        } else {
            return "";
        }
    }
}
