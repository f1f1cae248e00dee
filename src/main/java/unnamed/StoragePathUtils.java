package unnamed;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Paths of the storage the lyric and song files live on: the mounted roots, their Music folder,
 * and the e-book folder whose audio files are not songs.
 */
public final class StoragePathUtils {
    private static final String MUSIC = "Music";

    private StoragePathUtils() {
    }

    /**
     * Roots of the mounted external storage.
     */
    public static List<String> getMountedSdPaths() {
        List<String> paths = new ArrayList<>();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            paths.add(Environment.getExternalStorageDirectory().getPath());
        }
        return paths;
    }

    public static String getMusicRootDir() {
        return getMusicDirUnder(Environment.getExternalStorageDirectory().getPath());
    }

    /**
     * The Music folder under a root, without a trailing separator.
     */
    public static String getMusicDirUnder(String root) {
        String base = root == null ? "" : root;
        return (base.endsWith(File.separator) ? base : base + File.separator) + MUSIC;
    }

    public static String getMyBookDir() {
        return Environment.getExternalStorageDirectory().getPath() + File.separator + "MyBook";
    }

    public static void ensureDirExists(String dir) {
        if (dir != null) {
            File file = new File(dir);
            if (!file.exists() && !file.mkdirs()) {
                com.huawei.music.common.core.log.AppLogger.warn("StoragePathUtils", "ensureDirExists failed: " + dir);
            }
        }
    }

    /**
     * Trims the name and drops leading and trailing dots, which cannot start or end a file name.
     */
    public static String normalizePath(String name) {
        if (name == null) {
            return null;
        }
        String result = name.trim();
        while (result.startsWith(".")) {
            result = result.substring(1);
        }
        while (result.endsWith(".")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * The entry of dir whose name equals name ignoring case, or name itself when there is none.
     */
    public static String findCaseInsensitiveName(String dir, String name) {
        String[] entries = dir == null ? null : new File(dir).list();
        if (entries != null) {
            for (String entry : entries) {
                if (entry.equalsIgnoreCase(name)) {
                    return entry;
                }
            }
        }
        return name;
    }
}
