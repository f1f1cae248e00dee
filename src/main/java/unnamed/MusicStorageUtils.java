/*
 * Resolves storage locations from the platform StorageManager's volume list. It sorts the volumes
 * into emulated and non-emulated ones and drops USB volumes and volumes with empty paths. From the
 * chosen root it builds the Music, ringtone and derived directories. Loading the class builds the
 * singleton, whose constructor first stores the StorageManager in a static field and then computes
 * both ringtone directories once. Every later static call reads that shared state. The class also
 * measures free space with StatFs, deletes files, creates directories and rewrites paths for
 * display by swapping volume prefixes for descriptions or bidi-wrapping them.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.DiskInfo;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.text.BidiFormatter;
import android.text.TextDirectionHeuristics;
import android.text.TextUtils;

import com.huawei.music.common.core.log.Logger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.FileUtils;
import com.huawei.music.common.core.utils.LanguageUtils;
import com.huawei.music.common.core.utils.PathUtils;
import com.huawei.music.common.core.utils.ResourceUtils;
import com.huawei.music.common.core.utils.StringUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

public final class MusicStorageUtils {
    private static StorageManager sStorageManager;
    /**
     * This must be set before INSTANCE because static fields initialize in textual order. The
     * constructor reaches getDefaultStoragePath, which falls back to this value, so if it were
     * declared after INSTANCE it would still be null there.
     */
    private static final String EXTERNAL_STORAGE_PATH = Environment.getExternalStorageDirectory().getPath();
    /**
     * Because the singleton is built while the class loads, the first use of any static method
     * sets sStorageManager, so AppContextHolder must already hold a context by then.
     */
    private static final MusicStorageUtils INSTANCE = new MusicStorageUtils();
    /**
     * Both ringtone paths end in a separator and are computed only once, so later volume changes
     * do not reach isRingtoneDir or isDefaultRingtoneDir.
     */
    private String mInnerRingtone;
    private String mOuterRingtone;

    private MusicStorageUtils() {
        // This must run before getPointRingDir, because getVolumes returns an empty array while
        // sStorageManager is null.
        initStorageManager();
        mInnerRingtone = getPointRingDir(true);
        mOuterRingtone = getPointRingDir(false);
        Logger.info("StorageUtils", "Inner ringtone:" + mInnerRingtone + ", mOuterRingtone:" + mOuterRingtone);
    }

    public static Boolean isSdCardSupported() {
        return ResourceUtils.getBoolean(R.bool.platform_common_storage_sdcard_support);
    }

    /**
     * Volumes are checked in getVolumes order, and the first whose path is a string prefix of
     * fullPath is used. An empty description, or a path under no volume, leaves fullPath
     * unchanged.
     */
    public static String withVolumeDescription(String fullPath) {
        if (TextUtils.isEmpty(fullPath)) {
            return fullPath;
        }
        StorageVolume[] storageVolumes = getVolumes();
        String volumePath;
        if (storageVolumes != null) {
            for (StorageVolume storageVolume : storageVolumes) {
                volumePath = storageVolume.getPath();
                if (fullPath.startsWith(volumePath)) {
                    String desc = storageVolume.getDescription(AppContextHolder.getContext());
                    if (StringUtils.isEmptyChars(desc)) {
                        return fullPath;
                    }
                    return StringUtils.replaceSafely(fullPath, volumePath, desc);
                }
            }
        }
        return fullPath;
    }

    /**
     * Searches srcPath for an entry whose name equals targetName ignoring case, and prefers an
     * exact-case match. For example, with targetName Music and a directory holding only music, it
     * returns music. A null, missing or non-directory srcPath, or no match at all, returns
     * targetName itself.
     */
    public static String findCaseInsensitiveName(String srcPath, final String targetName) {
        if (srcPath != null) {
            File destFile = new File(srcPath);
            if (destFile.exists() && destFile.isDirectory()) {
                String[] pathArray = destFile.list(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        return name.equalsIgnoreCase(targetName);
                    }
                });
                if (pathArray != null && pathArray.length > 0) {
                    for (int i = 0; i < pathArray.length; i++) {
                        if (targetName.equals(pathArray[i])) {
                            return targetName;
                        }
                    }
                    // With no exact-case match the first listed entry wins, and File.list gives no
                    // ordering guarantee.
                    return pathArray[0];
                }
            }
        }
        return targetName;
    }

    /**
     * The XOR test passes when isInternal equals isEmulated, so true selects emulated volumes and
     * false selects non-emulated ones. The first such volume that is neither USB nor empty-path is
     * returned, or null when none qualifies.
     */
    public static String getVolumePath(boolean isInternal) {
        StorageVolume[] storageVolumes = getVolumes();
        if (storageVolumes != null) {
            String volumePath;
            for (StorageVolume storageVolumeInfo : storageVolumes) {
                if (!(isInternal ^ storageVolumeInfo.isEmulated())) {
                    volumePath = storageVolumeInfo.getPath();
                    if (!isUsbOrEmptyPath(volumePath, storageVolumeInfo)) {
                        return volumePath;
                    }
                }
            }
        }
        return null;
    }

    public static boolean hasEnoughSpace(long length, boolean isInner) {
        boolean mIsHaveStorageSize;
        // Internal storage keeps a 20 MiB reserve: for length 10485760 (10 MiB) the method needs
        // more than 31457280 bytes free. External storage only needs more than length. A failed
        // lookup reads as 0 available, so it yields false for any non-negative length.
        mIsHaveStorageSize = (length + (isInner ? (1024L * 1024L * 20L) : 0)) < getAvailableSpace(isInner);
        Logger.debug("StorageUtils", "isHaveStorageSize:" + mIsHaveStorageSize + "  isInner:" + isInner + "  length:" + length);
        return mIsHaveStorageSize;
    }

    private static boolean isUsbVolume(StorageVolume vol, String path) {
        // Up to API 22 a USB drive is recognized only by the fixed /mnt/usb path. Later versions
        // find the volume by UUID and ask its DiskInfo; a volume with no UUID, or one the
        // StorageManager cannot find, is not USB.
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
            return "/mnt/usb".equals(path);
        } else {
            String uuid = vol.getUuid();
            if (TextUtils.isEmpty(uuid)) {
                return false;
            } else {
                android.os.storage.VolumeInfo castedVol = sStorageManager.findVolumeByUuid(uuid);
                if (castedVol == null) {
                    return false;
                } else {
                    DiskInfo disk = castedVol.getDisk();
                    if (disk != null && disk.isUsb()) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    private static boolean isUsbOrEmptyPath(String path, StorageVolume vol) {
        return (TextUtils.isEmpty(path) || isUsbVolume(vol, path));
    }

    /**
     * Multiplies block size by available blocks in long arithmetic; for example, 4096-byte blocks
     * times 250000 blocks gives 1024000000 bytes. An empty path, or one that StatFs rejects with
     * IllegalArgumentException, yields 0 instead of an exception.
     */
    public static long getAvailableBytes(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0L;
        }
        try {
            StatFs statFs = new StatFs(path);
            long blocks = statFs.getBlockSize();
            long space = statFs.getAvailableBlocks();
            return blocks * space;
        } catch (IllegalArgumentException e) {
            Logger.error("StorageUtils", "IllegalArgumentException :  " + e.getMessage());
            return 0L;
        }
    }

    /**
     * The internal path always has a value because getDefaultStoragePath falls back. The external
     * path is null when no non-emulated, non-USB volume exists, and getAvailableBytes turns that
     * into 0.
     */
    public static long getAvailableSpace(boolean isInner) {
        String path;
        if (isInner) {
            path = getDefaultStoragePath();
        } else {
            path = getVolumePath(false);
        }
        return getAvailableBytes(path);
    }

    /**
     * Prefers the first emulated non-USB volume, and falls back to Environment's external storage
     * directory when none is found.
     */
    public static String getDefaultStoragePath() {
        String path = getVolumePath(true);
        return TextUtils.isEmpty(path) ? EXTERNAL_STORAGE_PATH : path;
    }

    /**
     * The removable root from StorageUtils is used only when SD support is enabled in resources,
     * the SD card is selected and one is present. Otherwise the internal default root is used.
     */
    public static String getRingtoneDir() {
        if (isSdCardSupported() && StorageUtils.isSdCardStorageSelected() && StorageUtils.hasExternalSdCard()) {
            return StorageUtils.getStorageDirectory();
        } else {
            return getDefaultStoragePath();
        }
    }

    /**
     * Produces root, separator, Music directory, separator, ringtone, separator, where the Music
     * name keeps the case found on disk. The trailing separator lets isRingtoneDir compare a
     * file's parent plus separator directly.
     */
    public static String getPointRingDir(boolean isInner) {
        Logger.debug("StorageUtils", "getPointRingDir... isInner:" + isInner);
        StringBuffer sb = new StringBuffer();
        sb.append(getMusicDir(isInner));
        sb.append(PathUtils.SEPARATOR);
        sb.append("ringtone");
        sb.append(PathUtils.SEPARATOR);
        Logger.debug("StorageUtils", "getPointRingDir.");
        return sb.toString();
    }

    public static boolean isRingtoneDir(String fullPath) {
        if (TextUtils.isEmpty(fullPath)) {
            return false;
        }
        File mPathFile = new File(fullPath);
        // A path with no parent gives the string null plus a separator here, which matches neither
        // ringtone directory.
        String dir = mPathFile.getParent() + PathUtils.SEPARATOR;
        // The file must exist. The case-insensitive comparison accepts, for example,
        // /x/music/Ringtone/a.mp3 when the stored directory is /x/Music/ringtone/.
        return mPathFile.exists() && (dir.equalsIgnoreCase(INSTANCE.mInnerRingtone) || dir.equalsIgnoreCase(INSTANCE.mOuterRingtone));
    }

    private static String getMusicDir(boolean isInnerPath) {
        // The non-internal root comes from StorageUtils.getStorageDirectory, so the stored outer
        // ringtone path reflects that value when the class loaded.
        String rootDir = isInnerPath ? getDefaultStoragePath() : StorageUtils.getStorageDirectory();
        return new StringBuffer().append(rootDir).append(PathUtils.SEPARATOR).append(findCaseInsensitiveName(rootDir, "Music")).toString();
    }

    /**
     * Keeps only mounted volumes that have a path and are not USB, then orders them in two groups,
     * each kept in volume-list order.
     */
    public static List<String> getMountedSdPaths() {
        List<String> sdCardList = new ArrayList<>();
        StorageVolume[] storageVolumes = getVolumes();
        if (!ArrayUtils.isEmpty(storageVolumes)) {
            boolean isBelowSd25 = isSdCardSupported() && StorageUtils.isSdCardStorageSelected();
            List<String> osTypeList = new ArrayList<>();
            for (StorageVolume storageVolume : storageVolumes) {
                String storageVolumePath = storageVolume.getPath();
                if (!isSdCardMounted(storageVolumePath) || isUsbOrEmptyPath(storageVolumePath, storageVolume)) {
                    continue;
                }
                // When SD support is enabled and the SD card is selected, emulated volumes stay in
                // front and non-emulated ones go to the tail. Otherwise the order flips, so
                // [internal, sd] becomes [sd, internal].
                if (storageVolume.isEmulated() ^ isBelowSd25) {
                    osTypeList.add(storageVolumePath);
                } else {
                    sdCardList.add(storageVolumePath);
                }
            }
            sdCardList.addAll(osTypeList);
        }
        return sdCardList;
    }

    /**
     * Compares whole directory strings ignoring case, so the argument must include the trailing
     * separator to match.
     */
    public static boolean isDefaultRingtoneDir(String fullPath) {
        if (TextUtils.isEmpty(fullPath)) {
            return false;
        }
        return fullPath.equalsIgnoreCase(INSTANCE.mInnerRingtone)
                || fullPath.equalsIgnoreCase(INSTANCE.mOuterRingtone);
    }

    public static String getMusicDirUnder(String rootPath) {
        return new StringBuffer().append(rootPath).append(PathUtils.SEPARATOR)
                .append(findCaseInsensitiveName(rootPath, "Music")).toString();
    }

    /**
     * Unlike the other lookups, this returns every volume's path with no mount, USB or emulation
     * filtering.
     */
    public static List<String> getVolumePaths() {
        List<String> paths = new ArrayList<>();
        StorageVolume[] storageVolumes = getVolumes();
        if (!ArrayUtils.isEmpty(storageVolumes)) {
            for (StorageVolume storageVolume : storageVolumes) {
                paths.add(storageVolume.getPath());
            }
        }
        return paths;
    }

    /**
     * The result ends with a separator so getMyBookDir and getPay2Dir can append their folder
     * names directly.
     */
    public static String getMusicRootDir() {
        return new StringBuffer().append(getRingtoneMusicDir()).append(PathUtils.SEPARATOR).toString();
    }

    public static String normalizePath(String path) {
        return FileUtils.checkPath(path);
    }

    /**
     * Without an external SD card, any path outside both the default storage root and the data
     * directory counts as external. With one, only paths under StorageUtils.getStorageDirectory
     * do.
     */
    public static boolean isExternalPath(String path) {
        if (!StorageUtils.hasExternalSdCard()) {
            return !PathUtils.isSubPath(path, getDefaultStoragePath())
                    && !PathUtils.isSubPath(path, Environment.getDataDirectory().getAbsolutePath());
        } else {
            return PathUtils.isSubPath(path, StorageUtils.getStorageDirectory());
        }
    }

    /**
     * Never returns null: a missing StorageManager or any exception from getVolumeList gives an
     * empty array, so callers simply see no volumes.
     */
    public static StorageVolume[] getVolumes() {
        if (null == sStorageManager) {
            return new StorageVolume[0];
        }
        try {
            return sStorageManager.getVolumeList();
        } catch (Exception e) {
            Logger.error("StorageUtils", "getVolumeList exception");
            return new StorageVolume[0];
        }
    }

    public static String getMyBookDir() {
        return new StringBuilder(getMusicRootDir()).append("mybook").append(PathUtils.SEPARATOR).toString();
    }

    /**
     * Empty input and files that do not exist report success. A failed delete reports false only
     * for paths starting with /storage or /mnt and true for other paths. An exception reports
     * false.
     */
    public static boolean deleteFile(String filePath) {
        if (StringUtils.isEmptyChars(filePath)) {
            return true;
        }
        File file;
        // With SD support enabled the path is resolved through StorageFiles instead of a plain
        // File; ensureDirExists does the same.
        if (MusicStorageUtils.isSdCardSupported()) {
            file = StorageFiles.resolveFile(filePath);
        } else {
            file = new File(filePath);
        }
        try {
            if (file.exists()) {
                if (!FileUtils.deleteFile(file)) {
                    if (filePath.startsWith("/storage") || filePath.startsWith("/mnt")) {
                        return false;
                    }
                }
            }
            return true;
        } catch (Exception e) {
            Logger.exception("StorageUtils", "delete file fail.", e);
        }
        return false;
    }

    public static String getPay2Dir() {
        return new StringBuilder(getMusicRootDir()).append("pay2.0").append(PathUtils.SEPARATOR).toString();
    }

    public static boolean ensureDirExists(String fullDirectory) {
        Logger.info("StorageUtils", "addPathWhenUnExist ...   fullDirectory=" + fullDirectory);
        if (StringUtils.isEmptyChars(fullDirectory)) {
            return false;
        }
        File file;
        if (MusicStorageUtils.isSdCardSupported()) {
            file = StorageFiles.resolveFile(fullDirectory);
        } else {
            file = new File(fullDirectory);
        }
        // A regular file occupying the directory path is deleted first. If that delete fails, the
        // method returns false without creating anything.
        if (file.isFile() && file.exists()) {
            if (!file.delete()) {
                return false;
            }
        }
        if (!file.exists()) {
            // mkdirs also creates missing parent directories, and its result is returned as is.
            return file.mkdirs();
        }
        return true;
    }

    /**
     * In left-to-right layouts the matching volume prefix is replaced by the volume description.
     * In right-to-left layouts the description goes first, followed by the remaining segments with
     * bidi wrapping.
     */
    public static String getDisplayPath(String srcPath) {
        if (TextUtils.isEmpty(srcPath)) {
            return srcPath;
        }
        StorageVolume[] storageVolumes = getVolumes();
        if (storageVolumes != null) {
            String volumePath;
            for (StorageVolume storageVolume : storageVolumes) {
                volumePath = storageVolume.getPath();
                if (srcPath.startsWith(volumePath)) {
                    String desc = storageVolume.getDescription(AppContextHolder.getContext());
                    if (LanguageUtils.isRtl()) {
                        return desc + formatRtlPath(StringUtils.replaceSafely(srcPath, volumePath, ""));
                    } else {
                        return StringUtils.replaceSafely(srcPath, volumePath, desc);
                    }
                }
            }
            // Paths under no volume are still bidi-formatted in right-to-left layouts.
            if (LanguageUtils.isRtl()) {
                srcPath = formatRtlPath(srcPath);
            }
        }
        return srcPath;
    }

    private static void initStorageManager() {
        sStorageManager = (StorageManager) AppContextHolder.getContext().getSystemService(Context.STORAGE_SERVICE);
    }

    private static String getRingtoneMusicDir() {
        String rootDir = getRingtoneDir();
        return new StringBuffer().append(rootDir).append(PathUtils.SEPARATOR)
                .append(findCaseInsensitiveName(rootDir, "Music")).toString();
    }

    /**
     * Only the exact MEDIA_MOUNTED state counts, so read-only or unmounted volumes are left out of
     * getMountedSdPaths.
     */
    private static boolean isSdCardMounted(String externalVolumePath) {
        //sdcard 可用返回true
        if ((!TextUtils.isEmpty(externalVolumePath)) && (null != sStorageManager)) {
            String state = sStorageManager.getVolumeState(externalVolumePath);
            Logger.debug("StorageUtils", "isSdCardAvailable state:" + state);
            return Environment.MEDIA_MOUNTED.equals(state);
        }
        return false;
    }

    private static String formatRtlPath(String srcPath) {
        if (TextUtils.isEmpty(srcPath)) {
            return srcPath;
        }
        // split takes a regular expression, so a backslash separator has to be escaped; with the
        // usual slash separator it is used as is.
        String separator = File.separatorChar == '\\' ? "\\\\" : File.separator;
        boolean isStartWithSeparator = srcPath.startsWith(separator);
        boolean isEndWithSeparator = srcPath.endsWith(separator);
        // For /Music/a.mp3 this gives an empty first element plus Music and a.mp3. Empty elements
        // are dropped below, and the leading separator comes back from the flag. A bare separator
        // splits into no elements and is returned unchanged by the length check.
        String[] pathArray = srcPath.split(separator);
        if (pathArray.length <= 1) {
            return srcPath;
        }
        List<String> path = new ArrayList<>();
        for (int i = 0; i < pathArray.length; i++) {
            if (!TextUtils.isEmpty(pathArray[i])) {
                path.add(pathArray[i]);
            }
        }
        BidiFormatter bidiFormatter = BidiFormatter.getInstance();
        StringBuilder sb = new StringBuilder();
        sb.append(isStartWithSeparator ? separator : "");
        // Each segment is wrapped with RTL direction and segments are joined by File.separator, so
        // /Music/a.mp3 becomes a separator, wrap(Music), a separator, then wrap(a.mp3).
        for (int i = 0; i <= path.size() - 1; i++) {
            boolean endSeparator = i != path.size() - 1;
            sb.append(bidiFormatter.unicodeWrap(path.get(i), TextDirectionHeuristics.RTL));
            sb.append(endSeparator ? File.separator : "");
        }
        sb.append(!isEndWithSeparator ? "" : separator);
        return sb.toString();
    }
}
