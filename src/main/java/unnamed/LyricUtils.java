/*
 * Finds, names and reads local lyric files in .lrc or .hmrc form. Lookup runs three ways: next to
 * the audio file or in the external download folder (findLocalLyricFile); by artist and song name
 * in Musiclrc and music folders on each storage root (searchLyricFilePath); and by content ID plus
 * the lyric address's hashCode in the default lyric folder (buildLyricFilePathWithUrl).
 * hasLocalLyric combines these through isLocalLyricExists. readLyricContent loads a found file and
 * decodes it by byte-order mark, falling back to CharsetDetector and then GBK.
 */
package unnamed;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.android.mediacenter.data.bean.ItemBean;
import com.android.mediacenter.data.bean.SongBean;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.ByteDecodeUtils;
import com.huawei.music.common.core.utils.FileUtils;
import com.huawei.music.common.core.utils.IoUtils;
import com.huawei.music.common.core.utils.PathUtils;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.system.PermissionHelper;
import com.huawei.music.playback.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public final class LyricUtils {
    private static final String TAG = "LyricUtils";
    /**
     * This folder name is matched case-insensitively against existing folders in getMusicLrcDir.
     */
    private static final String MUSICLRC = "Musiclrc";
    private static final String LRC_SUFFIX = ".lrc";
    private static final String HMRC_SUFFIX = ".hmrc";
    /**
     * An extra subfolder under the music directory, searched only in the .lrc pass of
     * findLyricPathInDir.
     */
    private static final String BAIDU_MUSIC_DIR = "/Baidu_music/lyric/";
    /**
     * A 1 MiB cap: readLyricContent returns null for larger files.
     */
    private static final int LYRIC_MAX_BYTES = 1048576;

    /**
     * 根据本地歌曲文件，找到对应的hmrc歌词文件或者lrc歌词文件
     *
     * @param path —— 本地文件路径
     * @return 对应的歌词文件，找不到时为 null
     */
    public static File findLocalLyricFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        // The canonical form makes the "/" splits below work on a resolved path.
        path = FileUtils.getCanonicalPath(new File(path));

        // A path that is already a lyric file is returned as is; this suffix check is
        // case-sensitive, unlike the name matching below.
        if (path.endsWith(LRC_SUFFIX) || path.endsWith(HMRC_SUFFIX)) {
            return StorageFiles.resolveFile(path);
        }

        FilenameFilter filter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return isLyricFileName(name);
            }
        };

        // Example: "/sdcard/Music/Song.mp3" gives fileName "Song.mp3" and noSuffixFileName
        // "Song.", so lrcName is "Song.lrc" and hmrcName is "Song.hmrc".
        String fileName = StringUtils.substringFrom(path, path.lastIndexOf("/") + 1);
        // 截取结果保留末尾的"."，因此后缀不带点
        String noSuffixFileName = StringUtils.substringRange(fileName, 0, fileName.lastIndexOf(".") + 1);
        String lrcName = noSuffixFileName.concat("lrc");
        String hmrcName = noSuffixFileName.concat("hmrc");

        // The folder keeps its trailing "/", so names are appended directly below; the download
        // path lacks one, hence the added "/" there.
        String folder = StringUtils.substringRange(path, 0, path.lastIndexOf("/") + 1);

        String[] fileList = (new File(folder)).list(filter);

        // File.list returns null when the folder can't be listed, and the search then ends without
        // trying the download folder.
        if (fileList == null) {
            return null;
        }

        // Names match case-insensitively, and the first hit in listing order wins.
        for (String localFileName : fileList) {
            if (lrcName.equalsIgnoreCase(localFileName) || hmrcName.equalsIgnoreCase(localFileName)) {
                String lrcPath = folder.concat(localFileName);
                return StorageFiles.resolveFile(lrcPath);
            }
        }

        // 最后查找Download 文件夹下的歌词文件
        String downloadFolder = Environment.getExternalStorageDirectory()
                .getPath() + "/download";
        fileList = (new File(downloadFolder)).list(filter);
        if (fileList == null) {
            return null;
        }

        for (String localFileName : fileList) {
            if (lrcName.equalsIgnoreCase(localFileName) || hmrcName.equalsIgnoreCase(localFileName)) {
                String lrcPath = downloadFolder.concat("/" + localFileName);
                return StorageFiles.resolveFile(lrcPath);
            }
        }

        return null;
    }

    /**
     * Up to Android Q the write-storage permission decides; on later versions the all-files-access
     * grant does. With access the music root is used, otherwise the music folder inside internal
     * storage. The Musiclrc subfolder path under it is returned.
     */
    private static String getLyricDir() {
        boolean hasStoragePermission = Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q
                ? PermissionHelper.hasWriteStoragePermission()
                : Environment.isExternalStorageManager();
        String musicDir = hasStoragePermission ? StoragePathUtils.getMusicRootDir()
                : StoragePathUtils.getMusicDirUnder(getInternalFilesDirPath());
        return getMusicLrcDir(musicDir);
    }

    private static String getInternalFilesDirPath() {
        return FileUtils.getCanonicalPath(ContextProvider.getContext()
                .getFilesDir());
    }

    /**
     * 读取文件的内容
     *
     * @param file 文件对象
     * @return 文件内容
     */
    public static String readLyricContent(File file) {
        AppLogger.info(TAG, "readContent...");
        if (file == null) {
            return null;
        }

        // File.length() is 0 for a missing file, so missing, empty, oversized and directory paths
        // all return null before any read.
        int length = (int) file.length();
        if (length <= 0 || length > LYRIC_MAX_BYTES || file.isDirectory()) {
            return null;
        }
        FileInputStream fi = null;
        BufferedInputStream bi = null;
        byte[] buffer = new byte[length];
        try {
            fi = StorageFiles.openInputStream(file);
            bi = new BufferedInputStream(fi);
            int len = bi.read(buffer, 0, length);
            // A -1 result is only logged, and decoding still proceeds with the buffer.
            if (len <= -1) {
                AppLogger.error(TAG, "get BufferedInputStream error");
            }
            return decodeLyricBytes(buffer);
        } catch (IOException e) {
            AppLogger.errorWithThrowable(TAG, TAG, e);
        } finally {
            // Both streams are closed here on every path, including the return inside try.
            IoUtils.closeQuietly(fi);
            IoUtils.closeQuietly(bi);
        }
        return null;
    }

    /**
     * Checks run in order: UTF-8 BOM (decoded from byte 3 on), UTF-16 BOM FE FF, UTF-16 BOM FF FE,
     * then CharsetDetector. The boolean passed to decodeUtf16 tells the two byte orders apart.
     */
    private static String decodeLyricBytes(byte[] buffer) {
        int len = buffer.length;
        try {
            if (hasUtf8Bom(buffer, len)) {
                return ByteDecodeUtils.decodeUtf8(buffer, 3);
            } else if (len > 2 && buffer[0] == (byte) 0xFE && buffer[1] == (byte) 0xFF) {
                return ByteDecodeUtils.decodeUtf16(buffer, true);
            } else if (len > 2 && buffer[0] == (byte) 0xFF && buffer[1] == (byte) 0xFE) {
                return ByteDecodeUtils.decodeUtf16(buffer, false);
            } else {
                CharsetDetector detector = new CharsetDetector(buffer);
                // null means the bytes didn't all match the detector's patterns, so GBK is used;
                // otherwise the buffer is decoded as UTF-8 from byte 0.
                if (detector.detectCharset(0) == null) {
                    return new String(buffer, "GBK");
                } else {
                    return ByteDecodeUtils.decodeUtf8(buffer, 0);
                }
            }
        } catch (UnsupportedEncodingException e) {
            AppLogger.errorWithThrowable(TAG, TAG, e);
            return null;
        }
    }

    /**
     * @param artistName 歌手名
     * @param songName  歌名
     * @return 歌词路径
     */
    public static String getLyricFilePath(String artistName, String songName) {
        // Searches all storage roots without reporting which roots were tried.
        return searchLyricFilePath(artistName, songName, null);
    }

    /**
     * 构建歌词文件路径
     *
     * @param dir      歌词路径
     * @param fileName 歌名
     * @param extra    文件名前缀
     * @param isHmrc   是否是hmrc
     * @return 歌词文件路径
     */
    public static String buildLyricFilePath(String dir, String fileName, String extra, boolean isHmrc) {
        // The result is dir + extra + "-" + fileName, with extra and the dash dropped when extra
        // is empty or an unknown-artist name. dir must end with a separator and is created if
        // missing. Example: dir "/m/Musiclrc/", fileName "100" and extra "42" give
        // "/m/Musiclrc/42-100".
        String fileNamePre = StringUtils.truncateByBytes(fileName);
        StoragePathUtils.ensureDirExists(dir);
        StringBuffer path = new StringBuffer();
        String lyricName = buildLyricBaseName(fileNamePre, extra);
        path.append(dir);
        path.append(lyricName);
        return path.toString();
    }

    /**
     * @param objItem  在线服务bean
     * @return 是否存在本地歌词
     */
    public static boolean hasLocalLyric(SongBean objItem) {
        // Offline songs are checked by the artist/song-name path only. Online songs are checked by
        // the hash-named .hmrc and then .lrc paths, each backed by the name path and the song's
        // own file.
        if (objItem == null) {
            return false;
        }

        AppLogger.info(TAG, "hasLocalLyric");
        boolean hasLyricLocalPath = false;
        String lyricNameHdpi = null;
        boolean isOnline = isOnlineLyricAvailable(objItem);
        AppLogger.info(TAG, "find in old fileName lyric");
        if (!isOnline) {
            {
                ArrayList<String> list = new ArrayList<>();
                // getSongExInfo() is dereferenced here, so it must be non-null for any song
                // reaching this branch.
                lyricNameHdpi = searchLyricFilePath(objItem.getSongExInfo().getArtistNames(), objItem.getSongName(), list);
                AppLogger.debug(TAG, "nameUrl: " + lyricNameHdpi);
                hasLyricLocalPath = isLocalLyricExists(null, lyricNameHdpi, objItem);

                AppLogger.info(TAG, "isHashFile:: " + hasLyricLocalPath);
            }
        } else {
            // Building a hash path calls getLyricDir and creates the lyric folder when missing, so
            // this check can create directories.
            String lyricHashCodePath = buildLyricFilePathWithUrl(
                    objItem.getContentID(), objItem.getSongExInfo().getLyricAddress(false), false);
            String lyricPath;
            // 是否存在hmrc文件
            String hmrcAddress = objItem.getSongExInfo().getLyricAddress(true);
            String hmrcLyricHashCodePath = buildLyricFilePathWithUrl(objItem.getContentID(), hmrcAddress, true);

            AppLogger.debug(TAG, "hmrcAddress=" + hmrcAddress + ",hmrcLyricHashCodePath=" + hmrcLyricHashCodePath);
            // old dir
            lyricPath = getLyricFilePath(objItem.getSongExInfo().getArtistNames(), objItem.getSongName());

            AppLogger.debug(TAG, "lyricHashCodePath: " + lyricHashCodePath);

            AppLogger.debug(TAG, "lyricPath: " + lyricPath);

            // The first check uses the hmrc hash path. When the song has no hmrc address, the
            // block below replaces this result with a check on the lrc hash path.
            hasLyricLocalPath = isLocalLyricExists(hmrcLyricHashCodePath, lyricPath, objItem);
            // Is assign the hmrc file address
            boolean isAssignHmrc = !StringUtils.isEmptyChars(hmrcAddress);
            AppLogger.info(TAG, "isHasHmrcFile=" + hasLyricLocalPath);
            if (!isAssignHmrc) {
                hasLyricLocalPath = isLocalLyricExists(lyricHashCodePath, lyricPath, objItem);
                AppLogger.info(TAG, "isHashFile: " + hasLyricLocalPath);
            }
        }

        return hasLyricLocalPath;
    }

    private static boolean isLocalLyricExists(String lyricHashCodePath, String lyricPath, SongBean songBean) {
        // Checks run in order: the hash path, the name path, then a lyric beside the song's file.
        // For a song with an hmrc address, a name path ending in .lrc is swapped for .hmrc
        // ("/x/A-B.lrc" becomes "/x/A-B.hmrc"), and the .lrc itself isn't checked.
        if (FileUtils.isFileExist(lyricHashCodePath)) {
            AppLogger.info(TAG, "isHasLocalPath,musicLrc  hash code lyric file exit");
            return true;
        }

        String normalizedLyricPath = lyricPath;
        if (songBean != null && !StringUtils.isEmptyChars(songBean.getSongExInfo().getLyricAddress(true))
                && !StringUtils.isEmptyChars(normalizedLyricPath)
                && normalizedLyricPath.endsWith(LRC_SUFFIX)) {
            normalizedLyricPath = normalizedLyricPath.substring(0, normalizedLyricPath.lastIndexOf(LRC_SUFFIX)) + HMRC_SUFFIX;
        }
        if (FileUtils.isFileExist(normalizedLyricPath)) {
            AppLogger.info(TAG, "isHasLocalPath,musicLrc fileName lyric file exit");
            return true;
        }

        if (songBean != null && findLocalLyricFile(songBean.getFilesUrl()) != null) {
            AppLogger.info(TAG, "isHasLocalPath,find lyric form fileUrl, lyric exit");
            return true;
        }

        AppLogger.info(TAG, "isHasLocalPath end，return false");
        return false;
    }

    public static boolean isOnlineLyricAvailable(ItemBean objItem) {
        // True only for a non-local song with both a content ID and a lyric address present.
        // getSongExInfo() is reached only after the first three tests pass.
        return (objItem != null && !objItem.isLocalSong() && !StringUtils.isEmptyChars(objItem.getContentID())
                && !StringUtils.isEmptyChars(objItem.getSongExInfo().getLyricAddres()));
    }

    /**
     * 获取歌词文件名
     *
     * @param outFileList 用于输出搜索的根路径
     * @return 歌词文件路径
     */
    public static String searchLyricFilePath(String artistName, String songName, List<String> outFileList) {
        List<String> pathList;
        // With write permission every mounted SD path is a root, and having none mounted returns
        // null. Without it, only the internal files directory is searched.
        if (PermissionHelper.hasWriteStoragePermission()) {
            pathList = StoragePathUtils.getMountedSdPaths();
            if (ArrayUtils.isEmpty(pathList)) {
                return null;
            }
        } else {
            pathList = new ArrayList<>();
            pathList.add(getInternalFilesDirPath());
        }

        // A caller may pass a list to receive the roots that are searched.
        if (outFileList != null) {
            outFileList.addAll(pathList);
        }

        // Unknown-artist names aren't stripped, so getDirLyricPath still recognizes them and uses
        // the name-only pattern.
        String artist = MusicStringUtils.isUnknownArtist(artistName) ? artistName : PathUtils.stripIllegalChars(artistName);
        String name = StoragePathUtils.normalizePath(PathUtils.stripIllegalChars(songName));
        // A name that ends up empty after cleaning falls back to the localized unknown string.
        if (TextUtils.isEmpty(name)) {
            name = ContextProvider.getContext()
                    .getString(R.string.unknown);
        }

        // Every root is searched for .hmrc before any root is searched for .lrc, so an .hmrc in a
        // later root beats an .lrc in the first.
        for (String sdPath : pathList) {
            String lyricPath = findLyricPathInDir(artist, name, true, sdPath);
            if (!TextUtils.isEmpty(lyricPath)) {
                return lyricPath;
            }
        }

        for (String sdPath : pathList) {
            String lyricPath = findLyricPathInDir(artist, name, false, sdPath);
            if (!TextUtils.isEmpty(lyricPath)) {
                return lyricPath;
            }
        }

        return null;
    }

    /**
     * 获取歌词文件路径
     *
     * @param url    歌曲 ID
     * @param isHmrc 是否是hmrc
     * @param title  歌词地址，取其 hash 值
     * @return 歌词文件路径
     */
    public static String buildLyricFilePathWithUrl(String url, String title, boolean isHmrc) {
        // url becomes the file name (hasLocalLyric passes the content ID), and only title's
        // hashCode goes into the name; a blank value in either gives null. Example: url "100",
        // title hash 42 and isHmrc false give the lyric dir plus "42-100.lrc".
        if (StringUtils.isEmptyChars(title) || StringUtils.isEmptyChars(url)) {
            AppLogger.info(TAG, "creatLyricFilePathWithUrl,url is null");
            return null;
        }
        String hashCodeString = String.valueOf(title.hashCode());
        String suffix = isHmrc ? HMRC_SUFFIX : LRC_SUFFIX;
        return buildLyricPathInDefaultDir(url, hashCodeString) + suffix;
    }

    private static String findLyricPathInDir(String artist, String name, boolean isLocalLyricDir, String sdPath) {
        // true selects the .hmrc pass. Search order is the Musiclrc subfolder, then the music
        // folder itself, then the extra subfolder in the .lrc pass only.
        String suffix = isLocalLyricDir ? HMRC_SUFFIX : LRC_SUFFIX;
        String musicDir = StoragePathUtils.getMusicDirUnder(sdPath);
        String musicLrcDir = getMusicLrcDir(musicDir);
        String lrcPath = getDirLyricPath(artist, name, musicLrcDir, suffix);
        if (TextUtils.isEmpty(lrcPath)) {
            lrcPath = getDirLyricPath(artist, name, withSeparator(musicDir), suffix);
        }

        AppLogger.debug(TAG, "getLyricPath ...lrcPath =" + lrcPath);
        if (!TextUtils.isEmpty(lrcPath)) {
            return lrcPath;
        }

        // 查找另一路径Baidu_music
        if (!isLocalLyricDir) {
            String baiduPath = musicDir + BAIDU_MUSIC_DIR;
            lrcPath = getDirLyricPath(artist, name, baiduPath, suffix);
            if (!TextUtils.isEmpty(lrcPath)) {
                return lrcPath;
            }
        }

        return null;
    }

    private static String getDirLyricPath(String artist, String name, String lrcPath, String suffix) {
        AppLogger.info(TAG, "getDirLyric ...  basePath =" + lrcPath);
        // An empty or unknown artist gives only name+suffix. Otherwise "artist-name" is tried,
        // then "name-artist": artist "A", name "B" and ".lrc" try "A-B.lrc", then "B-A.lrc".
        // lrcPath must end with a separator.
        if (TextUtils.isEmpty(artist) || MusicStringUtils.isUnknownArtist(artist)) {
            String lyricPath = lrcPath + name + suffix;
            if (FileUtils.isFileExist(lyricPath)) {
                return lyricPath;
            }
        } else {
            String lyricPath = lrcPath + artist + "-" + name + suffix;
            if (FileUtils.isFileExist(lyricPath)) {
                return lyricPath;
            }
            lyricPath = lrcPath + name + "-" + artist + suffix;
            if (FileUtils.isFileExist(lyricPath)) {
                return lyricPath;
            }
        }

        return null;
    }

    /**
     * 构建歌词文件名
     *
     * @param baseName 歌曲名称
     * @param preName  歌手名
     * @return 歌词文件名
     */
    public static String buildLyricBaseName(String baseName, String preName) {
        // The prefix is truncated by bytes, and an empty or unknown-artist prefix is left out
        // together with its dash. An empty base becomes the localized unknown string. Illegal
        // characters are stripped from the joined name, so "A" and "B" give "A-B".
        preName = StringUtils.truncateByBytes(preName);
        StringBuilder builder = new StringBuilder();

        if (!TextUtils.isEmpty(preName) && !MusicStringUtils.isUnknownArtist(preName)) {
            builder.append(preName);
            builder.append('-');
        }

        baseName = TextUtils.isEmpty(baseName)
                ? ResUtils.getStringSafe(R.string.unknown)
                : baseName;
        return PathUtils.stripIllegalChars(builder.append(baseName)
                .toString());
    }

    private static String withSeparator(String path) {
        return path + PathUtils.SEPARATOR;
    }

    /**
     * Requires more than 3 bytes, so a file holding only the three BOM bytes goes to the detector
     * instead.
     */
    private static boolean hasUtf8Bom(byte[] buffer, int len) {
        return len > 3 && buffer[0] == (byte) 0xef && buffer[1] == (byte) 0xbb && buffer[2] == (byte) 0xbf;
    }

    private static String buildLyricPathInDefaultDir(String fileName, String extra) {
        return buildLyricFilePath(getLyricDir(), fileName, extra, false);
    }

    /**
     * 判断文件名是否为歌词文件名
     *
     * @param fileName 文件名
     * @return true代表是歌词文件
     */
    private static boolean isLyricFileName(String fileName) {
        if (fileName == null) {
            return false;
        }

        // The suffix runs from the last dot, dot included, and is compared case-insensitively:
        // "a.LRC" passes, while "lrc" with no dot fails.
        int pos = fileName.lastIndexOf(".");
        if (pos < 0) {
            return false;
        }

        String suffix = StringUtils.substringFrom(fileName, pos);
        return HMRC_SUFFIX.equalsIgnoreCase(suffix) || LRC_SUFFIX.equalsIgnoreCase(suffix);
    }

    private static String getMusicLrcDir(String rootPath) {
        // 获取大小写敏感的MUSICLRC路径
        String firstRootPath = rootPath;
        // Uses whichever case variant of Musiclrc findCaseInsensitiveName returns for rootPath.
        // The result ends in a separator, so file names can be appended directly.
        String musicLrcFolderName = StoragePathUtils.findCaseInsensitiveName(rootPath, MUSICLRC);
        firstRootPath += PathUtils.SEPARATOR + musicLrcFolderName + PathUtils.SEPARATOR;
        return firstRootPath;
    }
}
