/*
 * Builds and prepares file paths for logs: joinPath glues segments together with the platform
 * separator, and ensureParentDir makes sure the folder that will hold a file exists, first
 * removing a plain file that sits at that path.
 */
package com.huawei.music.common.core.log;

import android.text.TextUtils;

import java.io.File;

/**
 * LogFiles
 */
public final class LogFiles {
    private static final String SEPARATOR = File.separator;

    /**
     * joinPath
     *
     * @param base base path
     * @param dirs new dirs
     * @return joined path
     */
    static String joinPath(String base, String... dirs) {
        final StringBuffer sb = new StringBuffer(base);
        int length = dirs == null ? 0 : dirs.length;
        // Null or empty segments are skipped, and a separator is added only when a segment lacks a
        // leading one, so joinPath("/data", "run_log", "/a.log") gives "/data/run_log/a.log".
        for (int i = 0; i < length; ++i) {
            if (!TextUtils.isEmpty(dirs[i])) {
                if (!dirs[i].startsWith(SEPARATOR)) {
                    sb.append(SEPARATOR);
                }
                sb.append(dirs[i]);
            }
        }
        return sb.toString();
    }

    /**
     * ensureParentDir
     *
     * @param fileName name file
     * @return ensure result
     */
    public static boolean ensureParentDir(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        final int sep = fileName.lastIndexOf(SEPARATOR);
        // No separator, or one only at index 0, returns false, so "a.log" and "/a.log" are both
        // refused.
        if (sep <= 0) {
            return false;
        }
        return ensureDir(fileName.substring(0, sep));
    }

    private static boolean ensureDir(String dirName) {
        if (TextUtils.isEmpty(dirName)) {
            return false;
        }
        final File dir = new File(dirName);
        // A plain file with the directory's name is deleted so mkdirs can create the directory in
        // its place; if the delete fails, false is returned.
        if (dir.isFile()) {
            if (dir.exists() && !dir.delete()) {
                return false;
            }
        }
        if (dir.exists()) {
            return true;
        }
        return dir.mkdirs();
    }
}
