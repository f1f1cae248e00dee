package com.huawei.music.common.core.utils;

import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.huawei.music.common.core.log.AppLogger;

import java.io.File;

import unnamed.AppContextHolder;

public final class PathUtils {
    private static final String TAG = "PathUtils";

    public static final String SEPARATOR = File.separator;

    public static final String EXTERNAL_STORAGE_DIR =
        Environment.getExternalStorageDirectory().toString();

    /**
     * Debug builds keep their JSON cache in a separate directory from release builds.
     */
    public static final String JSON_CACHE_DIR =
            AppContextHolder.isDebug() ? "/jsoncache_debug" : "/jsoncache";

    /**
     * 判断filePath是否在应用内部私有目录files下
     * @param filePath 指定文件路径
     * @return true 在files内；false 非files文件
     */
    public static boolean isInFilesDir(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File fileDir = AppContextHolder.getContext().getFilesDir();
        String filesDirLegacyPath = fileDir.getPath();
        String filesDirCanonicalPath = FileUtils.getCanonicalPath(fileDir);
        // Both the raw and the canonical form of the files dir are tried, so a caller that passes
        // either form gets true. The file path is made canonical first, and only whole path
        // components at the start are matched.
        String fileCanonicalPath = FileUtils.getCanonicalPath(new File(filePath));
        if (isSubPath(fileCanonicalPath, filesDirLegacyPath) || isSubPath(fileCanonicalPath,
                filesDirCanonicalPath)) {
            return true;
        }
        return false;
    }

    /**
     * 判断路径是否是子目录，输入的路径为空时返回false
     */
    public static boolean isSubPath(String path, String subPath) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(subPath)) {
            return false;
        }

        // Both sides get a trailing separator so that only whole path components match. For
        // example, path "/a/bc" and subPath "/a/b" become "/a/bc/" and "/a/b/", which gives false.
        // The match is a prefix check on path, so subPath must occur at the start of path.
        return appendSeparator(path).startsWith(appendSeparator(subPath));
    }

    /**
     * 获取文件名，不包括后缀名
     */
    public static String getFileNameWithoutExtension(String path) {
        if (path == null) {
            return null;
        }

        // This takes the last segment of the parsed URI, so a query or fragment in the string is
        // not part of the name. It gives null when the path has no segments.
        final String fileName = Uri.parse(path).getLastPathSegment();
        if (fileName == null) {
            return null;
        }
        final int dotIndex = fileName.lastIndexOf(".");
        // The last dot is cut only when dotIndex > 0. For example, "a.b.mp3" gives "a.b", while
        // ".nomedia" and "song" come back whole.
        return dotIndex > 0 ? StringUtils.substringRange(fileName, 0, dotIndex) : fileName;
    }

    /**
     * 获取文件的上层目录
     *
     * 例如：输入path = /storage/emulated/0/A/B/C，返回path = /storage/emulated/0/A/B
     * 当无法找到上层目录时，例如输入path = /storage，返回path = "/"
     * path为null时，返回null
     */
    public static String getParentPath(final String target) {
        if (target == null) {
            return null;
        }
        int index = target.lastIndexOf(File.separatorChar);
        // A path such as "/storage/A/B" gives "/storage/A", and "/storage" gives "/" through the
        // index 0 branch. A path with no separator at all, such as "song.mp3", gives null.
        if (index > 0) {
            return StringUtils.substringRange(target, 0, index);
        } else if (index == 0) {
            return File.separator;
        } else {
            return null;
        }
    }

    /**
     * 将文件名所包含的非法字符去掉
     */
    public static String stripIllegalChars(final String fileName) {
        return fileName == null ? null : fileName.replaceAll("[?<>\"/:|*]", "");
    }

    /**
     * 获取缓存类文件存储的绝对路径
     */
    public static String getCacheFilePath(String fileName) {
        String cacheFilePath;
        File cacheDir = AppContextHolder.getContext().getCacheDir();

        if (cacheDir != null) {
            cacheFilePath = cacheDir.getPath() + File.separator + fileName;
        } else {
            AppLogger.error(TAG, "Could not find Cache dir!!!");
            // When getCacheDir() returns null, the file path falls back to a folder under external
            // storage. getFilesFilePath below uses the same rule.
            cacheFilePath = EXTERNAL_STORAGE_DIR + "/com/android/mediacenter/cache"
                + File.separator + fileName;
        }
        return cacheFilePath;
    }

    /**
     * 获取非外部存储文件存储的绝对路径
     */
    public static String getFilesFilePath(String fileName) {
        String configFilePath;
        File configDir = AppContextHolder.getContext().getFilesDir();
        if (configDir != null) {
            configFilePath = configDir.getPath() + File.separator + fileName;
        } else {
            AppLogger.error(TAG, "Could not find the files dir!!!");
            configFilePath = EXTERNAL_STORAGE_DIR + "/com/android/mediacenter/files"
                + File.separator + fileName;
        }
        return configFilePath;
    }

    /**
     * 根据文件路径获取其所属文件夹名，不考虑该文件夹是否存在
     */
    public static String getParentDirName(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        String parentDirName = null;
        File file = new File(filePath);
        // A bare name such as "a.mp3" has no parent, so this method returns null.
        File parentFile = file.getParentFile();
        if (parentFile != null) {
            parentDirName = parentFile.getName();
        }
        return parentDirName;
    }

    /**
     * 初始化cache目录
     */
    public static String initCacheDir(String cacheDirName) {
        AppLogger.debug(TAG, "initCacheDir" + cacheDirName);
        String cacheDir = "";
        File file = new File(getCacheFilePath(cacheDirName));
        if (!file.exists()) {
            // A newly created directory returns its canonical path at once. If mkdirs fails, the
            // method returns "" and never null.
            if (file.mkdirs()) {
                return FileUtils.getCanonicalPath(file);
            } else {
                AppLogger.warn(TAG, "mkdir fail!");
            }
        } else {
            cacheDir = FileUtils.getCanonicalPath(file);
        }
        AppLogger.debug(TAG, "mCacheDir = " + cacheDir);
        return cacheDir;
    }

    private static String appendSeparator(String path) {
        return !TextUtils.isEmpty(path) && !path.endsWith(SEPARATOR) ? path + SEPARATOR : path;
    }

    /**
     * A directory of that name in the app cache, made if needed; "" when it can not be made.
     */
    public static String getStoragePath(String dirName) {
        return initCacheDir(dirName);
    }
}
