package unnamed;

import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.download.db.DownloadBean;

/**
 * File name of a download under its relative path: "song - singer.mp3", with characters that
 * file systems refuse replaced by '_'.
 */
public final class DownloadPathGenerator {
    private DownloadPathGenerator() {
    }

    public static String generatePath(DownloadBean bean) {
        String name = StringUtils.isEmptyChars(bean.getSinger()) ? bean.getSongName()
            : bean.getSongName() + " - " + bean.getSinger();
        return String.valueOf(name).replaceAll("[\\\\/:*?\"<>|]", "_") + ".mp3";
    }
}
