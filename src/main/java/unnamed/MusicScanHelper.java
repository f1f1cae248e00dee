/*
 * Scans the device's storage volumes for audio files by extension and compares them with the
 * system media store's audio table. The goal is to find files the store lacks and store entries
 * whose files are gone. startScan runs every phase in order on one shared singleton: reset, disk
 * walk, media store query, sorting both lists, a merge-style comparison, pruning of deletion
 * candidates, and then either a media-scanner request or an immediate result. Progress goes to the
 * ScanCallback as a never-decreasing percentage: 0–60 during the disk walk, then fixed steps of
 * 65, 70, 75, 80, optionally 90, and 100 with the result. cancelScan sets a volatile flag that the
 * walk and each phase boundary check.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.storage.StorageVolume;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.android.mediacenter.data.bean.SongBean;
import com.huawei.music.callback.ScanCallback;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.FileUtils;
import com.huawei.music.common.core.utils.IoUtils;
import com.huawei.music.common.core.utils.PathUtils;
import com.huawei.music.common.core.utils.ReflectionUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.system.broadcast.SafeBroadcastSender;
import com.huawei.music.framework.base.common.PreferenceHelper;
import com.huawei.music.localaudiomanager.LocalAudioDataStore;
import com.huawei.music.localaudiomanager.db.AudioDb;
import com.huawei.music.localaudiomanager.db.AudioInfo;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class MusicScanHelper {

    private static final String[] songDirSuffixes = new String[]{"/qqmusic/song/", "/ttpod/song/", "/netease/cloudmusic/Music/", "/Baidu_music/download/", "/DUOMI/down/", "/xiami/"};

    /**
     * Relative paths appended to a removable (non-emulated) volume root by scanSpecialDirs; only
     * the files directly inside each folder are looked at, not subfolders.
     */
    private static final String[] androidSongDirs = new String[]{"/Android/data/com.tencent.qqmusic/files/qqmusic/song/", "/Android/data/com.sds.android.ttpod/song/", "/Android/data/com.netease.cloudmusic/files/Documents/Music/", "/Android/data/com.kugou.android/kgmusic/download/", "/Android/data/cn.kuwo.player/", "/Android/data/fm.xiami.main/xiami/", "/DUOMI/down/"};

    /**
     * Path fragments that mark a folder named cache as one to scan anyway; handleSpecialCache also
     * deletes its .nomedia file.
     */
    private static final String[] cacheDirNames = new String[]{"/ttpod/cache", "/qqmusic/cache", "/kugou/cache", "/DUOMI/music/cache", "/Baidu_music/offlinecache", "/Baidu_music/download/cache", "/Baidu_music/music/cache2", "/fm.xiami.main/cache"};

    private static final String TAG = "MusicScanHelper";

    /**
     * Music files found on disk, keyed by canonical path, so a file reached twice (by the walk and
     * by scanSpecialDirs) is stored once.
     */
    private final HashMap<String, SongSortKey> scannedFiles = new HashMap<>();

    /**
     * Media store audio rows whose path has a music extension; sorted in startScan before the
     * comparison.
     */
    private final ArrayList<SongSortKey> providerFiles = new ArrayList<>();

    private static final Set<String> musicSuffixes = new HashSet<>();

    /**
     * Number of visited files per percentage point of walk progress; loadProgressStep recomputes
     * it from the previous run's file count, and 10 is the fallback.
     */
    private int progressStep = 10;

    private int scannedCount = 0;

    /**
     * Highest progress sent so far; notifyProcess only ever raises it, so the callback never sees
     * progress go backwards.
     */
    private int lastProgress = 0;

    /**
     * Volatile so that a cancelScan call from another thread is seen by the running walk loop and
     * the phase checks.
     */
    private volatile boolean canceled = false;

    /**
     * Disk files missing from the media store or differing from their store row; their paths go to
     * the media scanner.
     */
    private final ArrayList<SongSortKey> newFiles = new ArrayList<>();

    /**
     * Disk files with no store row; filterRemovedFiles then drops those whose path AudioDb already
     * holds, and the remaining count is reported in the scan result.
     */
    private final ArrayList<SongSortKey> removedFiles = new ArrayList<>();

    /**
     * Store rows under /mnt or /storage with no matching disk path; deleteMissingMusic keeps only
     * those whose file no longer exists.
     */
    private final ArrayList<SongSortKey> toDelete = new ArrayList<>();

    private ScanCallback scanCallback;

    static {
        // Extensions are stored lowercase with a leading dot; isMusicFile lowercases the suffix
        // before looking it up here.
        musicSuffixes.add(".mp3");
        musicSuffixes.add(".m4a");
        musicSuffixes.add(".wav");
        musicSuffixes.add(".amr");
        musicSuffixes.add(".awb");
        musicSuffixes.add(".wma");
        musicSuffixes.add(".ogg");
        musicSuffixes.add(".aac");
        musicSuffixes.add(".mka");
        musicSuffixes.add(".flac");
        musicSuffixes.add(".ra");
        musicSuffixes.add(".3gpa");
        musicSuffixes.add(".mid");
        musicSuffixes.add(".smf");
        musicSuffixes.add(".imy");
        musicSuffixes.add(".ape");
        musicSuffixes.add(".3g2");
        musicSuffixes.add(".rtttl");
        musicSuffixes.add(".mpga");
        musicSuffixes.add(".xmf");
        musicSuffixes.add(".dcf");
    }

    private MusicScanHelper() {
    }

    /**
     * The single instance is created lazily on first getInstance call, so all callers share the
     * same lists and flags.
     */
    private static final LazyHolder<MusicScanHelper> instanceHolder = new LazyHolder<MusicScanHelper>() {
        @Override
        protected MusicScanHelper createValue() {
            return new MusicScanHelper();
        }
    };

    public static MusicScanHelper getInstance() {
        return instanceHolder.getValue();
    }

    /**
     * <发送扫描进度通知>
     *
     * @param currentProcess 当前进度
     */
    private void notifyProcess(int currentProcess) {
        // Keeps the maximum, so a smaller value (such as the 0 sent at start after a previous run)
        // resends the current high-water mark instead of lowering it.
        if (currentProcess > this.lastProgress) {
            this.lastProgress = currentProcess;
        }
        if (this.scanCallback == null) {
            AppLogger.error(TAG, "notifyProcess scanCallback is null!");
            return;
        }
        // The raised or unchanged lastProgress is sent, never the argument itself.
        this.scanCallback.scanProcess(this.lastProgress);
    }

    /**
     * <加入待删除列表>
     *
     * @param item   数据库歌曲对象，待删除列表
     * @param filter 需要过滤的目录名
     */
    private void addIfStoragePath(SongSortKey item, String filter) {
        // Only absolute paths starting with /mnt or /storage become deletion candidates; store
        // rows elsewhere are ignored.
        if (isMountPath(filter)) {
            this.toDelete.add(item);
        }
    }

    /**
     * <查找文件列表>
     *
     * @param f 需查找的文件
     */
    private void scanFile(File f) {
        // Recursive depth-first walk: hidden entries and missing paths are skipped, directories
        // are descended, and every other entry goes to recordFile.
        if (f == null) {
            AppLogger.debug(TAG, "getMusic scanFile is null!");
            return;
        }
        if (!f.exists()) {
            AppLogger.debug(TAG, "getMusic " + f.toString() + " not exist!");
            return;
        }

        if (f.isHidden()) {
            AppLogger.debug(TAG, "getMusic " + f.toString() + " is hidden!");
            return;
        }

        if (f.isDirectory()) {
            String filePath = f.getPath();
            // For a folder named exactly cache, handleSpecialCache runs first: if the path
            // contains a cacheDirNames entry it deletes the folder's .nomedia and returns true, so
            // isCache is false and the check below no longer finds .nomedia. Any other cache
            // folder is skipped.
            boolean isCache = "cache".equals(f.getName()) ? !handleSpecialCache(filePath) : false;
            File file = new File(filePath + File.separator + ".nomedia");
            // A folder holding .nomedia is skipped, except when its path contains the directory
            // from MusicStorageUtils.getPay2Dir().
            boolean isNomedia = !file.exists() || StringUtils.containsSafe(filePath + File.separator, MusicStorageUtils.getPay2Dir()) ? false : true;

            // 判断.nomedia和.cache文件，如果命中则跳过
            if (isCache || isNomedia) {
                AppLogger.debug(TAG, "getMusic " + f.toString() + " is cache or nomedia.");
                return;
            }
            // listFiles returns null for an unreadable folder, which is then passed over silently.
            File[] files = f.listFiles();
            if (files != null) {
                for (File child : files) {
                    // Cancel is checked before each child, so a cancel stops the walk at the next
                    // entry at every recursion level.
                    if (this.canceled) {
                        AppLogger.info(TAG, "music scan getMusic canceled.");
                        return;
                    }
                    scanFile(child);
                }
            }
        } else {
            recordFile(f);
        }
    }

    /**
     * <扫描Android目录>
     *
     * @param filePath 文件目录
     */
    private void scanSpecialDirs(String filePath) {
        // Run only for non-emulated volumes; each listed folder is read one level deep, and
        // canonical paths are filtered by extension before being recorded.
        int i = 0;
        while (i < androidSongDirs.length) {
            File[] files = new File(filePath + androidSongDirs[i]).listFiles();
            if (!ArrayUtils.isEmpty(files)) {
                for (int j = 0; j < files.length; j++) {
                    // Resolving to the canonical path here gives the same map key as the recursive
                    // walk, so a file found both ways overwrites its entry instead of being added
                    // twice.
                    String canonicalPath = FileUtils.getCanonicalPath(files[j]);
                    if (isMusicFile(canonicalPath)) {
                        recordFile(new File(canonicalPath));
                    }
                }
            }
            i++;
        }
    }

    /**
     * <改变列表>
     *
     * @param orgArray 原来的数据列表
     */
    private void parseModifiedByCompare(ArrayList<SongSortKey> orgArray) {
        // Two-pointer merge of the disk list (orgArray) against providerFiles; both must already
        // be sorted in the same title order compareToIgnoreCase uses, or matching rows are missed.
        // Example: disk [a, c], store [b, c] gives a new and removed, b a deletion candidate, and
        // c matched if content agrees.
        AppLogger.info(TAG, "parserModifiedByCompare...");
        ArrayList<SongSortKey> tabArray = this.providerFiles;
        int orgPos = 0;
        int orgLen = orgArray.size();
        int tabPos = 0;
        int tabLen = tabArray.size();

        while (true) {
            if (orgPos >= orgLen && tabPos >= tabLen) {
                break;
            }
            // Once one side is used up, every leftover store row is a deletion candidate and every
            // leftover disk file is new.
            if (orgPos >= orgLen || tabPos >= tabLen) {
                if (tabPos < tabLen) {
                    SongSortKey sSKTabItem = tabArray.get(tabPos);
                    addIfStoragePath(sSKTabItem, sSKTabItem.getTitle());
                    tabPos++;
                } else {
                    this.newFiles.add(orgArray.get(orgPos));
                    orgPos++;
                }
            } else {
                SongSortKey sSKOrgItem = orgArray.get(orgPos);
                SongSortKey sSKTabItem = tabArray.get(tabPos);
                String tabTitle = sSKTabItem.getTitle();
                // 比较两个歌曲列表的标题正序
                int compareResult = sSKOrgItem.getTitle().compareToIgnoreCase(tabTitle);
                // The store title sorts first, so that row has no disk counterpart at this point.
                if (compareResult > 0) {
                    addIfStoragePath(sSKTabItem, tabTitle);
                    tabPos++;
                } else if (compareResult < 0) {
                    // The disk title sorts first, so the file has no store row: it is both new and
                    // a removed candidate, pending filterRemovedFiles.
                    this.newFiles.add(sSKOrgItem);
                    this.removedFiles.add(sSKOrgItem);
                    orgPos++;
                } else {
                    // Same path: matching content advances both sides. Otherwise only the disk
                    // side advances, so the same store row is next compared with a later title,
                    // lands in toDelete, and is later dropped there because its file exists.
                    if (sSKOrgItem.matchesContent(sSKTabItem)) {
                        tabPos++;
                    } else {
                        this.newFiles.add(sSKOrgItem);
                    }
                    orgPos++;
                }
            }
        }
        // Runs after the merge so that removedFiles is complete before it is pruned against
        // AudioDb.
        filterRemovedFiles();
        AppLogger.info(TAG, "parserModifiedByCompare.");
    }

    /**
     * Collects each non-null AudioInfo's data path; used as the set of paths already held in
     * AudioDb.
     */
    private static void addPath(Set set, AudioInfo info) {
        if (info != null) {
            set.add(info.getData());
        }
    }

    /**
     * <过滤已移除文件>
     */
    private void filterRemovedFiles() {
        // Any removed candidate whose path is already in AudioDb, or that is null, is dropped,
        // leaving only files unknown to both the store and AudioDb.
        Set<String> remainPaths = new HashSet<>();
        ArrayUtils.forEach(AudioDb.getInstance().getAllAudios(), info -> addPath(remainPaths, info));

        Iterator<SongSortKey> iter = this.removedFiles.iterator();
        while (iter.hasNext()) {
            SongSortKey key = iter.next();
            if (key == null || remainPaths.contains(key.getTitle())) {
                iter.remove();
            }
        }
    }

    /**
     * <通知扫描list数据>
     * @param newAddFilePaths 新增数据list数据
     */
    private void tellToProvider(String[] newAddFilePaths) {
        // An empty array means no scanner request is made and no scanner completion callback will
        // follow.
        if (ArrayUtils.isEmpty(newAddFilePaths)) {
            AppLogger.warn(TAG, "tellToProvider() param is empty!");
            return;
        }
        // The completion listener fires per scanned path, so notifyScanResult can run once for
        // each new file.
        MediaScannerConnection.scanFile(AppContextHolder.getContext(), newAddFilePaths, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                MusicScanHelper.this.notifyScanResult();
            }
        });
    }

    /**
     * <保存或刷新文件对象 并通知扫描进度>
     *
     * @param f 当前文件
     */
    private void recordFile(File f) {
        // Every non-directory entry is counted for progress, even one without a music extension,
        // so scannedCount reflects files visited rather than songs found.
        String filePath = f.getPath();
        if (isMusicFile(filePath)) {
            String title = "";
            try {
                // The canonical path is both the map key and the title that is later compared with
                // the canonical paths from the media store.
                title = f.getCanonicalPath();
                if (title != null) {
                    // lastModified is in milliseconds; dividing by 1000 gives seconds, the unit of
                    // the store's date_modified column.
                    this.scannedFiles.put(title, new SongSortKey(-1, title, f.lastModified() / 1000, f.length()));
                }
            } catch (Exception e) {
                AppLogger.error(TAG, "file path error" + filePath);
            }
        }
        // The guard stops the counter from wrapping past Integer.MAX_VALUE.
        if (this.scannedCount < Integer.MAX_VALUE) {
            this.scannedCount++;
            // Example: with progressStep 100, the 3050th visited file gives 30; values above 60
            // are never sent, so a walk larger than last time's stalls at 60.
            int value = this.scannedCount / this.progressStep;
            if (value - this.lastProgress > 0 && value <= 60) {
                notifyProcess(value);
            }
        }
    }

    /**
     * <处理特殊cache>
     *
     * @param filePath 给定文件路径
     * @return true 特殊cache被处理
     */
    private boolean handleSpecialCache(String filePath) {
        // Returns true for a path containing any cacheDirNames entry, whether or not a .nomedia
        // file was present or could be deleted; a failed deletion is only logged.
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        // 特殊处理
        File file;
        for (String str : cacheDirNames) {
            if (filePath.contains(str)) {
                file = new File(filePath + File.separator + ".nomedia");
                if (file.exists()) {
                    if (!FileUtils.deleteFile(file)) {
                        AppLogger.warn(TAG, file + " file delete failed!");
                    }
                    AppLogger.debug(TAG, "special cache filePath=" + filePath + " .nomedia deleted");
                }
                // The first matching entry decides; the remaining names are not checked.
                return true;
            }
        }
        return false;
    }

    /**
     * <恢复创始状态>
     */
    private void reset() {
        // Clears every per-run list and flag, including a cancel left over from an earlier run, so
        // each startScan begins from an empty state.
        this.lastProgress = 0;
        this.canceled = false;
        this.scannedFiles.clear();
        this.providerFiles.clear();
        this.newFiles.clear();
        this.toDelete.clear();
        this.removedFiles.clear();
        this.scannedCount = 0;
    }

    /**
     * <判断文件是否是所需文件 后缀相符>
     *
     * @param filePath 文件路径
     * @return true 符合
     */
    private static boolean isMusicFile(String filePath) {
        // Lowercasing with a fixed English locale keeps the result independent of the device
        // language.
        String fileSuffixes = FileUtils.getFileSuffix(filePath);
        if (!TextUtils.isEmpty(fileSuffixes)) {
            fileSuffixes = fileSuffixes.toLowerCase(Locale.ENGLISH);
        }
        return musicSuffixes.contains(fileSuffixes);
    }

    /**
     * <获取挂载点列表>
     *
     * @return 挂载点列表，无存储卷时为null
     */
    private static ArrayList<NamedFlag> getStorageList() {
        // Returns null rather than an empty list when no volumes are reported; startScan handles
        // both cases the same way.
        StorageVolume[] sVolumes = MusicStorageUtils.getVolumes();
        if (ArrayUtils.isEmpty(sVolumes)) {
            AppLogger.debug(TAG, "StorageUtils.getVolumeList is empty!");
            return null;
        }
        ArrayList<NamedFlag> storageList = new ArrayList<>();
        for (StorageVolume volume : sVolumes) {
            String path = getStorageVolumePath(volume);
            boolean isEmulated = volume.isEmulated();
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            // A trailing separator is removed so that paths built later by appending fragments
            // that start with a slash have no double slash.
            if (path.endsWith(File.separator)) {
                path = StringUtils.substringRange(path, 0, path.length() - 1);
            }
            // The flag is true for non-emulated volumes, which startScan uses to decide whether to
            // run scanSpecialDirs.
            NamedFlag newFlag = new NamedFlag(path, !isEmulated);
            storageList.add(newFlag);
        }
        return storageList;
    }

    /**
     * <获取存储卷路径>
     * getPath为空且版本不低于R时，通过反射getDirectory获取
     */
    private static String getStorageVolumePath(StorageVolume volume) {
        String path = null;
        if (volume == null) {
            return null;
        }
        try {
            // getPath can throw on some platform versions, so any Throwable is caught and the
            // fallback below is tried.
            path = volume.getPath();
        } catch (Throwable e) {
            AppLogger.error(TAG, "#getStorageVolumePath err");
        }
        // From Android R onward, the public getDirectory method is called through reflection and
        // its File is made canonical; the result stays null if both approaches fail.
        if (path == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            final Method getPath = ReflectionUtils.findPublicMethod(volume.getClass(), "getDirectory");
            Object object = ReflectionUtils.invokeMethod(getPath, volume);
            if (object instanceof File) {
                try {
                    path = ((File) object).getCanonicalPath();
                } catch (IOException e) {
                    AppLogger.errorWithThrowable(TAG, "#getStorageVolumePath getCanonicalPath err", e);
                }
            }
        }

        return path;
    }

    private boolean isMountPath(String item) {
        // A plain prefix test, so a path such as /mntx/a would also match.
        return item.startsWith("/mnt") || item.startsWith("/storage");
    }

    /**
     * <查询媒体库>
     * 音乐列表: 获取手机所有歌曲信息并遍历
     */
    private void queryMediaProvider() {
        String path;
        long fileId, dateModified, fileSize;
        Cursor c = null;
        // Columns are read by position below, so this order (id, path, modified seconds, size,
        // is_music) must match the getLong and getString indexes.
        String[] mediaProjection = {
                MediaStore.Audio.Media._ID, //文件id
                MediaStore.Files.FileColumns.DATA, //文件目录
                MediaStore.Audio.Media.DATE_MODIFIED,  //最后修改日期
                MediaStore.Audio.Media.SIZE, //文件大小
                MediaStore.Audio.Media.IS_MUSIC
        };
        int progressChangedCount = 0;
        int ringtoneCount = 0;
        int notificationCount = 0;
        int alarmCount = 0;
        int audiobookCount = 0;
        int podcastCount = 0;
        int noSpecialCount = 0;
        List<String> list = new ArrayList<>();
        try {
            ContentResolver contentResolver = AppContextHolder.getContext().getContentResolver();
            c = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mediaProjection, null/*where*/, null/*whereArgs*/, null/*orderBy*/);
            // A null cursor or zero rows leaves providerFiles empty, so every disk file is then
            // treated as new.
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                do {
                    //遍历所有媒体文件
                    fileId = c.getLong(0);
                    // Canonicalizing makes store paths comparable with disk keys. An exception on
                    // any row ends the whole loop, while rows added before it are kept.
                    path = new File(c.getString(1)).getCanonicalPath();
                    dateModified = c.getLong(2);
                    fileSize = c.getLong(3);
                    String isMusic = c.getString(4);

                    // The is_music value and the folder-based counters only feed the log lines;
                    // they do not decide what is added to providerFiles.
                    if (StringUtils.equalsSafe("1", isMusic)) {
                        progressChangedCount++;
                    } else {
                        if (!TextUtils.isEmpty(path)) {
                            final String lowerPath = path.toLowerCase(Locale.ROOT);
                            final boolean isRingtones = lowerPath.indexOf("/ringtones/") >= 0;
                            final boolean isNotifications = lowerPath.indexOf("/notifications/") >= 0;
                            final boolean isAlarms = lowerPath.indexOf("/alarms/") >= 0;
                            final boolean isAudiobooks = lowerPath.indexOf("/audiobooks/") >= 0;
                            final boolean isPodcasts = lowerPath.indexOf("/podcasts/") >= 0;
                            final String pathSuffix = FileUtils.getFileSuffix(path);
                            final String folderPath = PathUtils.getParentPath(path);
                            if (isRingtones) {
                                ringtoneCount++;
                                AppLogger.info(TAG, "path contains special folder, not music; isRingtone:" + isRingtones);
                            } else if (isNotifications) {
                                notificationCount++;
                                AppLogger.info(TAG, "path contains special folder, not music; isNotifications:" + isNotifications);
                            } else if (isAlarms) {
                                alarmCount++;
                                AppLogger.info(TAG, "path contains special folder, not music; isAlarms:" + isAlarms);
                            } else if (isAudiobooks) {
                                audiobookCount++;
                                AppLogger.info(TAG, "path contains special folder, not music; isAudiobooks:" + isAudiobooks);
                            } else if (isPodcasts) {
                                podcastCount++;
                                AppLogger.info(TAG, "path contains special folder, not music; isPodcasts:" + isPodcasts);
                            } else {
                                noSpecialCount++;
                                AppLogger.info(TAG, "path does not contains special folder, but is_music is not 1"
                                    + " isMusic:" + isMusic
                                    + " fileSuffix:" + pathSuffix
                                    + " folderPath:" + folderPath
                                );
                                list.add("folderPath:" + folderPath + " fileSuffix:" + pathSuffix + " isMusic:" + isMusic);
                            }
                        }
                    }
                    // Inclusion depends only on the file extension, so store rows not flagged as
                    // music are still compared.
                    if (isMusicFile(path)) {
                        this.providerFiles.add(new SongSortKey(fileId, path, dateModified, fileSize));
                    }
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(TAG, "MusicScanHelper", e);
        } finally {
            // The cursor is closed here whether the loop finished or threw.
            IoUtils.closeQuietly(c);
            AppLogger.info(TAG, "arrProvider.size:" + providerFiles.size() + " music progressChangedCount=" + progressChangedCount);
            AppLogger.debug(TAG, new StringBuffer()
                    .append("ringtoneCount:").append(ringtoneCount)
                    .append(" notificationsCount:").append(notificationCount)
                    .append(" alarmsCount:").append(alarmCount)
                    .append(" audiobooksCount:").append(audiobookCount)
                    .append(" podcastsCount:").append(podcastCount)
                    .append(" noSpecialCount:").append(noSpecialCount)
                    .append(" noSpecialInfos:").append(list.toString())
            );
        }
    }

    /**
     * <删除缺失音乐>
     */
    private void deleteMissingMusic() {
        // Each candidate whose file still exists is removed from toDelete; a null or empty entry
        // is skipped and stays in the list.
        if (this.toDelete.isEmpty()) {
            return;
        }
        List<SongBean> songList = new ArrayList<>();
        Iterator<SongSortKey> iter = this.toDelete.iterator();
        while (iter.hasNext()) {
            SongSortKey key = iter.next();
            if (key == null || TextUtils.isEmpty(key.getTitle())) {
                continue;
            }
            File file = new File(key.getTitle());
            // A missing file is turned into a SongBean with the store id and path, and that list
            // is only used for the size logged below.
            if (!file.exists()) {
                SongBean bean = new SongBean();
                bean.setId(String.valueOf(key.getId()));
                bean.setFilesUrl(key.getTitle());
                bean.setIsOnLine(0);
                songList.add(bean);
                continue;
            }
            iter.remove();
        }
        AppLogger.info(TAG, "delete music size= " + ArrayUtils.size(songList));

        SafeContentResolver resolver = new SafeContentResolver(AppContextHolder.getContext(), "MusicScanHelper");
        // Sends a change notification for the media authority with no observer excluded.
        resolver.notifyChange(Uri.parse("content://media"), (ContentObserver) null);
    }

    /**
     * <安排通知事宜>
     */
    private void scheduleProviderCallbacks() {
        AppLogger.info(TAG, "new music size= " + this.newFiles.size());
        // 将扫描的数据通知provider
        String[] newAddFilePaths = new String[newFiles.size()];
        // Titles are canonical paths, so the array holds the absolute paths of every new file in
        // merge order.
        Iterator<SongSortKey> iter = this.newFiles.iterator();
        int i = 0;
        while (iter.hasNext()) {
            newAddFilePaths[i] = iter.next().getTitle();
            i++;
        }
        tellToProvider(newAddFilePaths);
        // 如果媒体库正在扫描，延时通知进度及扫描结果
        if (isMediaScannerScanning()) {
            AppLogger.info(TAG, "Provider is scanning");
            // While the media scanner reports the external volume as busy, progress 90 is posted
            // after 8 seconds and the result after 20 seconds on the main looper, in addition to
            // the per-file scanner callbacks.
            final Handler h1 = new Handler(AppContextHolder.getContext().getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    MusicScanHelper.this.notifyProcess(90);
                    return false;
                }
            });
            h1.sendMessageDelayed(h1.obtainMessage(), 8000);
            final Handler h2 = new Handler(AppContextHolder.getContext().getMainLooper(), new Handler.Callback() {

                @Override
                public boolean handleMessage(Message msg) {
                    MusicScanHelper.this.notifyScanResult();
                    return false;
                }
            });
            h2.sendMessageDelayed(h2.obtainMessage(), 20000);
        }
    }

    /**
     * <是否媒体扫描器扫描中>
     *
     * @return true 扫描中
     */
    private static boolean isMediaScannerScanning() {
        // True only when the scanner URI returns exactly one row whose volume equals the external
        // volume name; any error or other row count gives false.
        boolean result = false;
        try {
            Cursor cursor = AppContextHolder.getContext().getContentResolver()
                            .query(MediaStore.getMediaScannerUri(), new String[] {"volume"}, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() == 1) {
                    cursor.moveToFirst();
                    AppLogger.info(TAG, "isMediaScannerScanning volume: " + cursor.getString(0));
                    result = MediaStore.VOLUME_EXTERNAL.equals(cursor.getString(0));
                }
                cursor.close();
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(TAG, "MusicScanHelper", e);
        }
        return result;
    }

    /**
     * <扫描结果通知>
     */
    private void notifyScanResult() {
        // Without a callback nothing is recorded, including the scanState and fileSize
        // preferences.
        if (this.scanCallback == null) {
            AppLogger.error(TAG, "notifyScanResult scanCallback is null!");
            return;
        }
        // After a cancel, no store sync, broadcast or final progress happens, and fileSize keeps
        // the previous run's count.
        if (this.canceled) {
            AppLogger.info(TAG, "music scan notifyScanResult canceled.");
            return;
        }
        // The local store is synced with the media store before the broadcast and callback, so
        // listeners read the updated data.
        LocalAudioDataStore.getInstance().synchronizeMediaStore();
        PreferenceHelper.putInt("scanState", "scanState", 1);
        SafeBroadcastSender.newBuilder("com.android.mediacenter.local_audio_update").buildLocal().send();
        notifyProcess(100);
        // Reports the number of distinct music files found on disk and the number of removed
        // candidates left after filterRemovedFiles.
        this.scanCallback.scanResult(new ScanResultData(this.scannedFiles.size(), this.removedFiles.size()));
        // Stores this run's visited-file count so that the next loadProgressStep can scale
        // progress to about 60 points.
        PreferenceHelper.putInt("fileSize", "fileSize", this.scannedCount);
    }

    /**
     * <加载进度步长>
     */
    private void loadProgressStep() {
        // With no stored count the default 10000 gives a step of 166; any count under 60 gives 0,
        // which is replaced by 10.
        int last = PreferenceHelper.getInt2("fileSize", "fileSize", 10000);
        int value = last / 60;
        if (value <= 0) {
            value = 10;
        }
        this.progressStep = value;
    }

    /**
     * <开始扫描>
     *
     * @param scanCallback 扫描回调
     */
    public void startScan(ScanCallback scanCallback) {
        // Runs every phase synchronously on the calling thread, so a large volume blocks it until
        // the walk finishes.
        AppLogger.info(TAG, "startScan");
        this.scanCallback = scanCallback;
        // Reset happens before the first progress call, so a canceled or finished earlier run
        // cannot leak its lists into this one.
        reset();
        notifyProcess(0);
        loadProgressStep();
        try {
            ArrayList<NamedFlag> currentStorages = getStorageList();
            if (!ArrayUtils.isEmpty(currentStorages)) {
                int size = currentStorages.size();
                for (int i = 0; i < size; i++) {
                    NamedFlag current = currentStorages.get(i);
                    if (current == null) {
                        continue;
                    }
                    File baseDir = new File(current.getName());
                    if (TextUtils.isEmpty(current.getName()) || !baseDir.exists()) {
                        continue;
                    }
                    scanFile(baseDir);
                    // Volume roots are always walked recursively; the extra folder list is read
                    // only for removable volumes.
                    if (current.isFlag()) {
                        scanSpecialDirs(current.getName());
                    }
                }
            }
            // A return inside this try still runs the finally block below, which can still send
            // new paths to the scanner if any were found before the cancel.
            if (this.canceled) {
                AppLogger.info(TAG, "music scan getOldMusics canceled.");
                return;
            }
            // The media store is queried only after the disk walk, so the two snapshots can differ
            // for files changed in between.
            queryMediaProvider();
            notifyProcess(65);
            if (this.canceled) {
                AppLogger.info(TAG, "music scan sort canceled.");
                return;
            }

            ArrayList<SongSortKey> orgArray = new ArrayList<>(this.scannedFiles.values());
            AppLogger.info(TAG, "scanned progressChangedCount:" + ArrayUtils.size(orgArray));
            // Both lists are sorted so the merge in parseModifiedByCompare can walk them in one
            // pass.
            Collections.sort(orgArray);
            Collections.sort(this.providerFiles);
            notifyProcess(70);
            if (this.canceled) {
                AppLogger.info(TAG, "music scan compare canceled.");
                return;
            }
            parseModifiedByCompare(orgArray);
            notifyProcess(75);
            if (this.canceled) {
                AppLogger.info(TAG, "music scan delete canceled.");
                return;
            }
            // Runs after the merge because toDelete is only filled by parseModifiedByCompare.
            deleteMissingMusic();
            notifyProcess(80);
        } catch (Exception ex) {
            AppLogger.errorWithThrowable(TAG, "startScanImpl error", ex);
        } finally {
            AppLogger.info(TAG, "scan finish");
            // Runs after success, cancel or exception: new files are handed to the media scanner,
            // whose callbacks deliver the result, and otherwise the result is reported at once.
            if (this.newFiles.size() > 0) {
                scheduleProviderCallbacks();
            } else {
                AppLogger.info(TAG, "no new music found");
                notifyScanResult();
            }
        }
    }

    /**
     * <取消扫描>
     */
    public void cancelScan() {
        AppLogger.info(TAG, "cancelScan");
        this.canceled = true;
    }
}
