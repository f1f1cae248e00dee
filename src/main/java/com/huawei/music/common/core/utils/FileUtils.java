package com.huawei.music.common.core.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.huawei.music.common.core.log.AppLogger;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import unnamed.AppContextHolder;

/**
 * Desc: FileUtils used to do with file type. <br>
 */
public final class FileUtils {
    private static final String TAG = "FileUtils";

    /**
     * When this is null, existence checks rely on the file alone and createFile has no pre-load
     * guard.
     */
    private static PreLoadChecker preLoadChecker;

    public interface PreLoadChecker {
        boolean isPreLoaded(String fileName);
    }

    /**
     * saveBitmap. <br>
     *
     * @param bmp         Bitmap
     * @param path        path
     * @param format      format
     * @param qualityPerc qualityPerc
     * @return String
     */
    public static String saveBitmap(Bitmap bmp, String path, Bitmap.CompressFormat format, int qualityPerc) {
        // The quality is clamped to 1..100 before use, e.g. 0 becomes 1 and 150 becomes 100.
        int quality = qualityPerc;
        if (quality < 1) {
            quality = 1;
        } else if (quality > 100) {
            quality = 100;
        }
        Bitmap.CompressFormat formatTemp = format;
        // A null format falls back to JPEG.
        if (formatTemp == null) {
            formatTemp = Bitmap.CompressFormat.JPEG;
        }

        // A null bitmap, like any failure below, yields an empty string; only success returns the
        // given path.
        if (bmp == null) {
            return "";
        }
        FileOutputStream fos = null;
        try {
            File file = new File(path);
            // Only a non-empty existing regular file is deleted first; an empty one is truncated
            // when the stream opens.
            if (isValidFile(file)) {
                // 若已存在原文件，删除原文件
                deleteFile(file);
            }
            fos = new FileOutputStream(file);
            bmp.compress(formatTemp, quality, fos);
            fos.flush();
            return path;
        } catch (Exception e) {
            AppLogger.error(TAG, "saveBitmap file failed");
            return "";
        } finally {
            IoUtils.close(fos);
        }
    }

    /**
     * Transfer InputStream to String. <br>
     *
     * @param input InputStream
     * @return String
     */
    public static String inputStream2String(InputStream input) {
        AppLogger.info(TAG, "inputStream2String");
        if (null == input) {
            return null;
        }
        ByteArrayOutputStream shotBytes = new ByteArrayOutputStream();
        try {
            byte[] tempBuf = new byte[1024];
            int len = input.read(tempBuf);
            if (len <= 0) {
                return null;
            }
            while (len > 0) {
                shotBytes.write(tempBuf, 0, len);
                len = input.read(tempBuf);
            }
            return new String(shotBytes.toByteArray(), CharsetUtils.DEFAULT_CHARSET);
        } catch (IOException e) {
            AppLogger.error(TAG, TAG + e);
            return null;
        } finally {
            IoUtils.close(input);
            IoUtils.close(shotBytes);
        }
    }

    /**
     * Save bytes data to specific file. <br>
     *
     * @param buf  byte buffer
     * @param file file
     */
    public static void saveBytesToFile(byte[] buf, File file) {
        if (file == null || buf == null) {
            return;
        }
        FileOutputStream fos = null;
        try {
            // An existing file is overwritten directly. Otherwise createFile must succeed, and it
            // refuses pre-loaded paths, so the bytes may be dropped with only a log line.
            if (file.exists() || createFile(FileUtils.getCanonicalPath(file))) {
                fos = new FileOutputStream(file);
                fos.write(buf);
                fos.flush();
            }
        } catch (FileNotFoundException e) {
            AppLogger.error(TAG, "FileUtilsException of saveBytesToFile");
        } catch (IOException e) {
            AppLogger.error(TAG, "FileUtilsException of saveBytesToFile");
        } finally {
            IoUtils.close(fos);
        }
    }

    /**
     * This method used to judge given file is valid or not
     *
     * @param fileObj may be directory or file
     * @return true :file exist; false :file not exist
     */
    public static boolean isValidFile(File fileObj) {
        // Missing files, directories and zero-length files all count as invalid.
        return fileObj != null && fileObj.exists() && fileObj.isFile() && fileObj.length() > 0;
    }

    /**
     * Copy source file to destination file
     *
     * @param fromFile source file
     * @param toFile   destination file
     * @return true: copy success; false: copy failed
     */
    public static boolean copyFile(File fromFile, File toFile) {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            // The destination is created or truncated. On an IOException the result is false, and
            // bytes already written stay in place.
            fis = new FileInputStream(fromFile);
            fos = new FileOutputStream(toFile);
            byte[] buf = new byte[1024];
            int byteRead = 0;
            while ((byteRead = fis.read(buf)) != -1) {
                fos.write(buf, 0, byteRead);
            }
            fos.flush();
            return true;
        } catch (IOException ex) {
            AppLogger.errorWithError(TAG, ex);
        } finally {
            IoUtils.close(fis);
            IoUtils.close(fos);
        }
        return false;
    }

    /**
     * isFileExist. <br>
     *
     * @param filePath file path
     * @return true exist false not exist
     */
    public static boolean isFileExist(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        try {

            // A missing or empty file is not final. When a checker is set, its answer replaces the
            // result, so a pre-loaded path can report true with nothing on disk.
            boolean isFileExisted = isValidFile(new File(filePath));
            if (!isFileExisted) {
                // The static field is read once into a local so the null check and the call use
                // the same checker.
                final PreLoadChecker preLoadCheck = preLoadChecker;
                if (preLoadCheck != null) {
                    AppLogger.info(TAG, "Pre-loaded or system song,return!");
                    return preLoadCheck.isPreLoaded(filePath);
                }
            }
            return isFileExisted;
        } catch (Exception ex) {
            AppLogger.errorWithThrowable(TAG, TAG, ex);
        }
        return false;
    }

    /**
     * Check whether file <i>filePath</i>'s extension is <i>extensionName</i>. <br>
     *
     * @param filePath      the file path
     * @param extensionName the extension name
     * @return true: is <i>extensionName</i> false: not
     */
    public static boolean isSuffixEqual(String filePath, String extensionName) {
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(extensionName)) {
            return false;
        }

        String suffix = getFileSuffix(filePath);
        return extensionName.equalsIgnoreCase(suffix);

    }

    /**
     * isDirectoryValid. <br>
     *
     * @param dirPath         directory path
     * @param hasDownloadFile whether the directory must contain entries
     * @return boolean
     */
    public static boolean isDirectoryValid(String dirPath, boolean hasDownloadFile) {
        if (TextUtils.isEmpty(dirPath)) {
            return false;
        }

        try {
            final File fd = new File(dirPath);
            // This check only decides the result when entries are not required.
            final boolean exists = fd.exists() && fd.isDirectory();

            if (!hasDownloadFile) {
                return exists;
            }

            // list() returns null for a path that is not a readable directory, which covers the
            // missing and non-directory cases here.
            String[] children = fd.list();
            return children != null && children.length > 0;
        } catch (Exception ex) {
            AppLogger.errorWithThrowable(TAG, TAG, ex);
            return false;
        }
    }

    /**
     * Get the file suffix from filepath
     *
     * @param filepath  filepath
     * @param delimiter delimiter for suffix, as EX:".",":"
     * @return String suffix
     */
    public static String getFileSuffix(String filepath, String delimiter) {
        if (filepath == null || delimiter == null) {
            AppLogger.error(TAG, "getFileSuffix filepath null!");
            return null;
        }

        File file = new File(filepath);
        // The suffix is taken from the canonical path, so it includes the delimiter and follows
        // any link resolution, e.g. "/music/a.MP3" gives ".MP3".
        String filePathStrTmp = getCanonicalPath(file);
        int lastIndex = filePathStrTmp.lastIndexOf(delimiter);
        if (lastIndex < 0 || lastIndex >= filePathStrTmp.length()) {
            AppLogger.debug(TAG, "getFileSuffix suffix invalid!");
            return null;
        }

        return StringUtils.substringFrom(filePathStrTmp, lastIndex);
    }

    /**
     * This method used to delete the file decrypted
     *
     * @param decryptedFile The file will be delete
     * @return boolean
     */
    public static boolean deleteFile(File decryptedFile) {
        AppLogger.info(TAG, "deleteFile");
        boolean delSuccess = false;
        // A file that is already missing also reports false.
        if (decryptedFile != null && decryptedFile.exists()) {
            delSuccess = decryptedFile.delete();
            if (!delSuccess) {
                AppLogger.error(TAG, "delDecryptedFile ERROR");
            }
        }
        return delSuccess;
    }

    /**
     * isDirectory. <br>
     *
     * @param dirPath directory path string
     * @return boolean true
     */
    public static boolean isDirectory(String dirPath) {
        if (TextUtils.isEmpty(dirPath)) {
            return false;
        }

        try {
            final File fd = new File(dirPath);
            return fd.exists() && fd.isDirectory();
        } catch (Exception ex) {
            AppLogger.errorWithThrowable(TAG, TAG, ex);
        }
        return false;
    }

    /**
     * Get CanonicalPath by file
     *
     * @param file file
     * @return String canonicalPath
     */
    public static String getCanonicalPath(File file) {
        if (file == null) {
            return null;
        }
        try {
            // If canonical resolution fails, the absolute path is returned instead, so the result
            // is never null for a non-null file.
            return file.getCanonicalPath();
        } catch (IOException e) {
            AppLogger.warn(TAG, "CanonicalPath is not avaliable.");
        }
        return file.getAbsolutePath();
    }

    /**
     * Join directory and file name to filepath[Not check file exist or not]
     *
     * @param dir    directory
     * @param child  file
     * @return String absolute path
     */
    public static String joinPath(String dir, String child) {
        // The result is not normalised and the path is not checked, e.g. "/a" and "b" give "/a/b".
        File file = new File(dir + File.separator + child);
        return file.getAbsolutePath();
    }

    /**
     * Check dir valid or not
     *
     * @param dirPath dir path
     * @return true or false
     */
    public static boolean isNonEmptyDirectory(String dirPath) {
        if (TextUtils.isEmpty(dirPath)) {
            return false;
        }

        return isDirectoryValid(dirPath, true);
    }

    /**
     * createFile. <br>
     *
     * @param filePath file path string
     * @return boolean
     */
    public static boolean createFile(String filePath) {
        if (StringUtils.isEmptyChars(filePath)) {
            return false;
        }

        final PreLoadChecker preLoadCheck = preLoadChecker;
        if (preLoadCheck != null) {
            // Pre-loaded paths are never created or replaced.
            if (preLoadCheck.isPreLoaded(filePath)) {
                AppLogger.warn(TAG, "createFile: isPreLoadMediaExist = true ");
                return false;
            }
        }
        boolean isFileCreateSuccess = false;
        File newFile = new File(filePath);
        // if file exist delete it done
        if (isValidFile(newFile)) {
            AppLogger.info(TAG, "createFile:  file exist ");
            // An unwritable existing file is kept and the call fails, rather than being deleted.
            if (!newFile.canWrite()) {
                AppLogger.info(TAG, "createFile:  no write permission");
                return false;
            }

            // delete file failed
            if (!deleteFileByPath(filePath)) {
                AppLogger.warn(TAG, "createFile: deleteFile = false");
                return false;
            }
        }
        // check is dirs exist, create them if not
        File dirFile = newFile.getParentFile();
        if (dirFile != null) {
            // Missing parent directories are created. The parent is never null here because the
            // path is not empty.
            boolean isDirExist = isDirectoryValid(dirFile.getAbsolutePath(), false);
            if (!isDirExist && !newFile.getParentFile().mkdirs()) {
                AppLogger.warn(TAG, "createFile: mkdirs = false");
                return false;
            }
        }
        try {
            // createNewFile returns false if the file already exists, and this method returns that
            // result.
            isFileCreateSuccess = newFile.createNewFile();
            AppLogger.debug(TAG, "createFile: newFile = " + isFileCreateSuccess);
        } catch (IOException ex) {
            AppLogger.errorWithThrowable(TAG, "createFile: ",ex);
        }
        return isFileCreateSuccess;
    }

    /**
     * copy a file from srcPath to destDirPath
     *
     * @param srcPath     source file path
     * @param destDirPath destination directory path
     * @return 复制成功true复制失败false
     */
    public static boolean copyFolder(String srcPath, String destDirPath) {
        if (TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(destDirPath)) {
            return false;
        }
        try {
            if (!isDirectory(destDirPath)) {
                if (!new File(destDirPath).mkdirs()) {
                    AppLogger.error(TAG, "copyFolder: cannot create directory.");
                    return false;
                }
            }

            File srcFile = new File(srcPath);
            // Only a single non-empty file is copied, keeping its name, into the destination
            // directory. A directory or empty source returns false, though the destination
            // directory may already have been created.
            if (isValidFile(srcFile)) {
                String copiedFilePath = destDirPath + File.separator + srcFile.getName();
                File desFile = new File(copiedFilePath);
                return FileUtils.copyFile(srcFile, desFile);
            }
        } catch (Exception ex) {
            AppLogger.error(TAG, "copyFolder expection");
        }
        return false;
    }

    /**
     * delete file by file's path
     *
     * @param filepath file path
     * @return boolean
     */
    public static boolean deleteFileByPath(String filepath) {
        if (!TextUtils.isEmpty(filepath)) {
            return deleteFile(new File(filepath));
        }
        return false;
    }

    /**
     * isApeFile. <br>
     *
     * @param path file path string
     * @return boolean
     */
    public static boolean isApeFile(String path) {
        return FileUtils.isSuffixEqual(path, ".ape");
    }

    /**
     * isMp3File. <br>
     *
     * @param path file path string
     * @return boolean
     */
    public static boolean isMp3File(String path) {
        return FileUtils.isSuffixEqual(path, ".mp3");
    }

    /**
     * get filePath without file suffix
     *
     * @param filepath file path
     * @return String
     */
    public static String getFilePathWithoutSuffix(String filepath) {
        if (StringUtils.isEmptyChars(filepath)) {
            AppLogger.error(TAG, "getFilePathWithoutSuffix filepath null!");
            return "";
        }

        // This cuts at the last dot anywhere in the path, e.g. "/a/b.mp3" gives "/a/b". A path
        // without a dot is returned unchanged.
        int lastIndex = filepath.lastIndexOf(".");
        if (lastIndex < 0 || lastIndex >= filepath.length()) {
            AppLogger.info(TAG, "getFilePathWithoutSuffix: no suffix.");
            return filepath;
        }

        return StringUtils.substringRange(filepath, 0, lastIndex);
    }

    /**
     * Gets file suffix.
     *
     * @param filepath file path string
     * @return suffix string (already add '.' in front of suffix)
     */
    public static String getFileSuffix(String filepath) {
        return getFileSuffix(filepath, ".");
    }

    /**
     * Get file name without suffix from filepath .
     *
     * @param filepath file path
     * @return name string
     */
    public static String getFileName(String filepath) {
        if (filepath == null) {
            AppLogger.debug(TAG, "getFileName filepath null!");
            return null;
        }

        // The path must contain '/'. For example, "/music/song.mp3" gives "song", while
        // "song.mp3", a trailing '/', a name without a dot, and a dot-file such as "/a/.x" all
        // give null.
        int beginIndex = filepath.lastIndexOf("/") + 1;
        if (beginIndex < 1 || beginIndex >= filepath.length()) {
            AppLogger.error(TAG, "getFileName beginIndex invalid!");
            return null;
        }

        int lastIndex = filepath.lastIndexOf(".");
        if (lastIndex < 1 || lastIndex >= filepath.length()) {
            AppLogger.error(TAG, "getFileName lastIndex invalid!");
            return null;
        }
        if (beginIndex >= lastIndex) {
            AppLogger.error(TAG, "beginIndex is larger than lastIndex!");
            return null;
        }
        return StringUtils.substringRange(filepath, beginIndex, lastIndex);
    }

    /**
     * Get file suffix without dot from filepath .
     *
     * @param filepath file path
     * @return name string
     */
    public static String getFileSuffixWithoutDot(String filepath) {
        int lastIndex = 0;
        if (filepath == null) {
            AppLogger.error(TAG, "getFileSuffixWithoutDot filepath null!");
            return null;
        } else {
            // For example, "a.mp3" gives "mp3", while a path with no dot or ending in a dot gives
            // null.
            lastIndex = filepath.lastIndexOf(".") + 1;
            if (lastIndex < 1 || lastIndex >= filepath.length()) {
                AppLogger.error(TAG, "getFileSuffixWithoutDot suffix invalid!");
                return null;
            }
        }
        return StringUtils.substringFrom(filepath, lastIndex);
    }

    /**
     * Get the size of a valid file.
     *
     * @param filepath file path
     * @return file length, or 0 if the file is not valid
     */
    public static long getFileSize(String filepath) {
        if (TextUtils.isEmpty(filepath)) {
            return 0;
        }

        File file = new File(filepath);
        // Missing, empty and directory paths all report 0.
        if (isValidFile(file)) {
            return file.length();
        }
        return 0;
    }

    /**
     * getFileLastModified. <br>
     *
     * @param filePath the file path string
     * @return Long lastModifiedTime
     */
    public static Long getFileLastModified(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return 0L;
        }

        String fileName = "";
        // Only the text after the last ':' is used as the path, e.g. "x:/sdcard/a.mp3" checks
        // "/sdcard/a.mp3".
        if (filePath.contains(":")) {
            int lastIndex = filePath.lastIndexOf(":") + 1;
            fileName = StringUtils.substringFrom(filePath, lastIndex);
        } else {
            fileName = filePath;
        }

        File file = new File(fileName);
        if (isValidFile(file)) {
            return file.lastModified();
        }
        return 0L;
    }

    /**
     * Check the input parameters, if it is empty it will become empty string
     *
     * @param filePath file path
     * @return String empty or path string
     */
    public static String checkPath(String filePath) {
        String checkedPath = filePath;
        // Null and "" both become "", so callers never get null back.
        if (TextUtils.isEmpty(filePath)) {
            AppLogger.warn(TAG, "checkedPath filePath is empty！");
            checkedPath = "";
        }
        return checkedPath;
    }

    /**
     * deleteFileOnExit. <br>
     *
     * @param filePath the file path string
     */
    public static void deleteFileOnExit(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        // This goes through isFileExist, so a pre-loaded path with no file on disk still gets
        // registered.
        if (isFileExist(filePath)) {
            final File file = new File(filePath);
            file.deleteOnExit();
        } else {
            AppLogger.info(TAG, "file not exit--");
        }
    }

    /**
     * Read file data and return a byte array
     *
     * @param filePath the path
     * @return byte[] file data
     */
    public static byte[] readFileBytes(String filePath) {
        // An empty path or a path that does not pass isFileExist yields an empty array, not null.
        byte[] temp = new byte[0];
        if (StringUtils.isEmptyChars(filePath)) {
            return temp;
        }

        final File file = new File(filePath);
        if (!isFileExist(filePath)) {
            return temp;
        }

        InputStream is = null;

        try {
            temp = new byte[(int)file.length()];
            is = new FileInputStream(file);

            int offset = 0;
            int count;
            while (offset < temp.length && (count = is.read(temp, offset, temp.length - offset)) != -1) {
                offset += count;
            }
            return temp;
        } catch (IOException ioexp) {
            AppLogger.info(TAG, "getBytes:" + ioexp.getMessage());
        } finally {
            IoUtils.close(is);
        }
        return temp;
    }

    /**
     * getFileNameWithSuffix. <br>
     *
     * @param filePath the path
     * @return file name
     */
    public static String getFileNameWithSuffix(String filePath) {
        if (StringUtils.isEmptyChars(filePath)) {
            AppLogger.debug(TAG, "getFileName filepath null!");
            return "";
        }

        // This returns the text after the last '/', e.g. "/a/b.mp3" gives "b.mp3". A path without
        // '/' or ending in '/' gives "".
        int beginIndex = filePath.lastIndexOf("/") + 1;
        if (beginIndex < 1 || beginIndex >= filePath.length()) {
            AppLogger.error(TAG, "getFileName beginIndex invalid!");
            return "";
        }

        return StringUtils.substringFrom(filePath, beginIndex);
    }

    /**
     * Read file from assets
     *
     * @param fileName file name
     * @return file content, or empty string on failure
     */
    public static String readAssetFile(String fileName) {
        if (StringUtils.isEmptyChars(fileName)) {
            return "";
        }

        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        StringBuffer sb = new StringBuffer();
        try {
            inputStream = AppContextHolder.getContext().getAssets().open(fileName);
            // The asset is decoded with the platform default charset.
            inputStreamReader = new InputStreamReader(inputStream, Charset.defaultCharset());
            bufferedReader = new BufferedReader(inputStreamReader);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // Every line, including the last, is followed by the platform line separator, so
                // "\r\n" endings are normalised.
                sb.append(line);
                sb.append(System.lineSeparator());
            }
            return sb.toString();
        } catch (IOException ex) {
            AppLogger.errorWithError(TAG, ex);
        } finally {
            IoUtils.close(inputStream);
            // Closing the buffered reader also closes the reader it wraps.
            IoUtils.close(bufferedReader);
        }
        return "";
    }


    public static boolean deletePath(String filePath) {
        return deleteFileByPath(filePath);
    }

    public static String getPath(File file) {
        return getCanonicalPath(file);
    }

    public static boolean isDirExist(String dirPath) {
        return isDirectory(dirPath);
    }
}
