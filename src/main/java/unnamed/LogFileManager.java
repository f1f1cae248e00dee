/*
 * Sets up application logging and prunes log files. init reads the placeholder configuration, or a
 * default instance, and enables debug logging only for debuggable builds. It also queues a worker
 * task that deletes crash and run log files about seven or more days old. It installs
 * ExceptionLogPolicy for non-debuggable builds and initializes the logger with a crash handler.
 * That handler reports the crash and deletes small, numerically prefixed files from the app files
 * directory. Directory paths are built at class load, so AppContextHolder must already hold a
 * context.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.log.ThrowableHandler;
import com.huawei.music.common.core.utils.BackgroundTaskUtils;
import com.huawei.music.common.core.utils.FileUtils;
import com.huawei.music.common.core.utils.PackageUtils;
import com.huawei.music.common.core.utils.PathUtils;
import com.huawei.music.framework.core.context.PlatformConfiguration;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

/**
 * Log file manager.
 *
 */
public final class LogFileManager {

    /** Log root path. */
    public static final String logDir = AppContextHolder.getContext().getFilesDir().getPath()
            + PathUtils.SEPARATOR + "log";

    /** Run log path. */
    public static final String runLogDir = logDir + "/run_log";

    /** Crash log path. */
    public static final String crashLogDir = logDir + "/crash_log";

    /**
     * Created eagerly at class load together with the static paths.
     */
    private static final LogFileManager instance = new LogFileManager();

    private LogFileManager() {
    }

    /**
     * Get interval days between two dates.
     */
    private static long daysBetween(final Date earlyDate, final Date lateDate) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(earlyDate);
        final long time1 = calendar.getTimeInMillis();
        calendar.setTime(lateDate);
        final long time2 = calendar.getTimeInMillis();
        return Math.abs((time2 - time1)) / (1000 * 3600 * 24);
    }

    /**
     * Get the singleton instance.
     * @return LogFileManager
     */
    public static LogFileManager getInstance() {
        return instance;
    }

    /**
     * Clean dir in background.
     *
     * @param crashLog the dir path.
     */
    public static void cleanDirsInBackground(final String crashLog, final String runLog) {
        // Cleaning runs on a worker so init does not wait on file I/O.
        BackgroundTaskUtils.postToWorker(() -> {
            cleanDirs(crashLog, runLog);
        });
    }

    /**
     * Whether the file was last modified at least 7 days ago.
     */
    private static boolean isExpired(final File file) {
        // For example, a file modified 6 days and 23 hours ago gives 6 and is kept, while one
        // modified 7 days ago is deleted; because the difference is absolute, future timestamps
        // count the same way.
        final Date now = new Date();
        final Date lastModifyDate = new Date(file.lastModified());
        final long days = daysBetween(now, lastModifyDate);
        if (days == -1 || days >= 7) {
            return true;
        }
        return false;
    }

    /**
     * Get files in dir.
     */
    private static File[] listFilesIn(final String dirPath) {
        // An empty path yields an empty array instead of a lookup.
        if (TextUtils.isEmpty(dirPath)) {
            AppLogger.info("LogStartup", dirPath + " is empty");
            return new File[]{};
        }
        final File dir = new File(dirPath);
        // listFiles can still return null for an existing non-directory, which cleanExpiredFiles
        // checks.
        return dir.exists() ? dir.listFiles() : new File[]{};
    }

    /**
     * Clean files in the files dir which
     * 1) size < 1000000 bytes
     * 2) file name starts with an integer followed by '_'
     */
    public static void clearAllCacheFiles() {
        AppLogger.info("LogStartup", "clearAllCacheFile");
        final File dir = new File(AppContextHolder.getContext().getFilesDir() + File.separator);
        // Returns without work when the files directory is missing or empty.
        if (FileUtils.isNonEmptyDirectory(dir.getPath())) {
            final File[] files = dir.listFiles();
            if (files == null || files.length == 0) {
                return;
            }

            for (File file : files) {
                deleteIfLogFile(file);
            }
        }
    }

    /**
     * Delete the log file directed by file parameter.
     *
     * @param file the file to be removed
     */
    private static void deleteIfLogFile(final File file) {
        // Skips nulls, missing files, directories, names without an underscore, files of 1,000,000
        // bytes or more, and names starting with an underscore.
        AppLogger.info("LogStartup", "deleteFile:");
        if (file == null || !file.exists() || !file.isFile()) {
            return;
        }

        final String fileName = file.getName();
        if (!fileName.contains("_") || file.length() >= 1000000L) {
            return;
        }

        if (fileName.startsWith("_")) {
            return;
        }

        // Only the text before the first underscore is checked, and a minus sign is allowed only
        // as its first character.
        final String timeStr = fileName.split("_")[0];
        for (int i = 0; i < timeStr.length(); ++i) {
            final char ch = timeStr.charAt(i);
            if (!Character.isDigit(ch)) {
                if (i != 0 || ch != '-') {
                    return;
                }
            }
        }

        // For example, a 500-byte "1234_run.log" or "-12_a" is deleted, while "a12_b" or "12a_b"
        // is kept.
        FileUtils.deleteFile(file);
    }

    /**
     * Remove the all expired files under the input path.
     * "Expire" is defined by isExpired method.
     *
     * @param path root path
     */
    private static void cleanExpiredFiles(final String path) {
        final File[] files = listFilesIn(path);
        // A null or empty listing ends the call without logging a count.
        if (files == null || files.length <= 0) {
            return;
        }
        int deleteTotal = 0;
        for (File file : files) {
            if (isExpired(file)) {
                FileUtils.deleteFile(file);
                deleteTotal += 1;
            }
        }
        // Reports how many entries were deleted under this path.
        AppLogger.info("LogStartup", path + " has " + deleteTotal + " file need delete");
    }

    /**
     * Clean log files.
     *
     */
    private static void cleanDirs(final String crashLog, final String runLog) {
        cleanExpiredFiles(crashLog);
        cleanExpiredFiles(runLog);
    }

    /**
     * Init log file manager.
     *
     * @return always true.
     */
    public boolean init(final PlatformConfiguration configuration) {
        // A missing or differently typed entry falls back to a new PlaceholderInfo, so logCfg is
        // never null.
        final PlatformConfiguration.Validatable log =
                configuration.getConfiguration(PlatformConfiguration.PlaceholderInfo.class);
        final PlatformConfiguration.PlaceholderInfo logCfg = (log instanceof PlatformConfiguration.PlaceholderInfo)
                ? (PlatformConfiguration.PlaceholderInfo) log : new PlatformConfiguration.PlaceholderInfo();

        final boolean isDebug = AppContextHolder.isDebuggable();
        AppLogger.setDebugEnabled(isDebug);
        cleanDirsInBackground(crashLogDir, runLogDir);
        // Debuggable builds keep the logger's checker and skip ExceptionLogPolicy.
        if (!isDebug) {
            AppLogger.setExceptionLogChecker(new ExceptionLogPolicy());
        }

        // The placeholder value and the crash listener are passed to the logger here.
        AppLogger.initLogger(1, true,
                logCfg.getValue(), new CrashLogListener());
        AppLogger.info("LogStartup", "Initialized appver:" + PackageUtils.getVersionName()
                + ", traceid:" + TraceIdHelper.getInstance().getTraceId());

        return true;
    }

    /**
     * On a reported throwable, sends the crash report first and then clears the cache files.
     */
    private static class CrashLogListener implements ThrowableHandler {
        @Override
        public void handle(Throwable throwable) {
            CrashReporter.reportCrash(throwable);
            LogFileManager.clearAllCacheFiles();
        }
    }
}
