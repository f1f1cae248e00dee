/*
 * Writes log lines to rotating files through java.util.logging. Each instance wraps the Logger
 * named by its config's path pattern and turns off parent handlers so output goes only to its own
 * FileHandler. updateFileHandler swaps that handler through a static map keyed by the same
 * pattern, so instances built from one pattern share one handler slot. println maps an Android
 * priority to a JUL level and builds "timestamp X/tag: msg", to which DateLogFormatter adds its
 * own date and a line break.
 */
package unnamed;

import android.util.Log;
import android.util.SparseArray;

import com.huawei.music.common.core.log.LogFiles;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 *The JdkLogger and its related classes
 *
 */
public final class JdkLogger extends BaseLogger {
    private static final String tag = JdkLogger.class.getSimpleName();
    /**
     * Only DEBUG, INFO, WARN and ERROR are mapped; other priorities, such as VERBOSE, get null and
     * are dropped in println.
     */
    private static final SparseArray<Level> levelMap = new SparseArray<>(4);
    static {
        levelMap.put(Log.DEBUG, Level.FINE);
        levelMap.put(Log.INFO, Level.INFO);
        levelMap.put(Log.WARN, Level.WARNING);
        levelMap.put(Log.ERROR, Level.SEVERE);
    }

    /**
     * Keyed by path pattern and shared by all instances; a new handler for a pattern replaces the
     * old one here.
     */
    private static final Map<String, FileHandler> fileHandlers = new HashMap<>();
    private static final SparseArray<String> prefixMap = new SparseArray<>(4);
    static {
        prefixMap.put(Log.DEBUG, "D/");
        prefixMap.put(Log.INFO, "I/");
        prefixMap.put(Log.WARN, "W/");
        prefixMap.put(Log.ERROR, "E/");
    }

    private final Logger logger;
    private final LoggerConfig config;

    public JdkLogger(LoggerConfig loggerConfig) {
        this.config = loggerConfig;
        // JUL returns the same Logger for the same name, so two configs with one path pattern
        // share a Logger and its handlers.
        logger = Logger.getLogger(loggerConfig.getPathPattern());
        logger.setUseParentHandlers(false);
        logger.setLevel(this.config.getLevel());

        updateFileHandler();
    }

    // Remove old file handlers here.
    private void removeFileHandler(String key) {
        // The old handler is detached before it is flushed and closed, so no record is written to
        // a closed handler.
        FileHandler old = fileHandlers.remove(key);
        if (old != null) {
            logger.removeHandler(old);
            old.flush();
            old.close();
        }
    }

    private boolean isFileLoggingEnabled() {
        return config != null && config.isDisabled() && config.hasIndex();
    }

    private FileHandler createFileHandler() {
        FileHandler fileHandler = null;
        try {
            // The pattern is passed through MessageFormat with the index as argument {0}; for
            // example "app{0}.log" with index 2 gives "app2.log".
            String pathPattern = config.buildPath();

            LogFiles.ensureParentDir(pathPattern);

            // limit and count give FileHandler its per-file byte limit and number of rotated
            // files; true appends to existing files.
            fileHandler = new FileHandler(pathPattern, config
                .getLimit(), config.getCount(), true);
            fileHandler.setFormatter(new DateLogFormatter());
        } catch (Exception e) {
            config.disabled = true;
            Log.println(Log.ERROR, tag, "Error in initializing jdk logger and disabled logger.\n"
                + Log.getStackTraceString(e));
        }

        return fileHandler;
    }

    public void updateFileHandler() {

        // The old handler is removed before the enabled check, so calling this when file logging
        // is off detaches file output.
        removeFileHandler(config.getPathPattern());

        if (!isFileLoggingEnabled()) {
            return;
        }

        FileHandler newHandler = createFileHandler();

        if (newHandler == null) {
            return;
        }
        logger.addHandler(newHandler);
        fileHandlers.put(config.getPathPattern(), newHandler);
    }

    @Override
    protected void println(int priority, String tag, String timestamp, String msg) {
        if (!isFileLoggingEnabled()) {
            return;
        }

        Level level = levelMap.get(priority);
        if (level == null) {
            return;
        }

        // For example priority INFO, tag "Net", message "ok" gives "<timestamp> I/Net: ok", logged
        // at Level.INFO.
        String value = timestamp + " " + prefixMap.get(priority) + tag + ": " + msg;
        logger.log(level, value);
    }

    public LoggerConfig getConfig() {
        return config;
    }

    /**
     * Holds the settings for one JdkLogger; index starts at -1, so hasIndex is false until
     * setIndex is given a value of 0 or more.
     */
    public static class LoggerConfig {
        private final String pathPattern;
        private final Level level;
        private final int limit;
        private final int count;

        private int index = -1;
        private boolean disabled = false;

        public LoggerConfig(String pathPattern, Level level, int newLimit, int newCount) {
            this.pathPattern = pathPattern;
            this.level = level;
            this.limit = newLimit;
            this.count = newCount;
        }

        public String getPathPattern() {
            return pathPattern;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setDisabled(boolean disabled) {
            this.disabled = disabled;
        }

        public Level getLevel() {
            return level;
        }

        public int getLimit() {
            return limit;
        }

        public int getCount() {
            return count;
        }

        public boolean isDisabled() {
            return disabled;
        }

        public boolean hasIndex() {
            return index > -1;
        }

        public String buildPath() {
            return MessageFormat.format(pathPattern, index);
        }
    }

    private static class DateLogFormatter extends Formatter {
        private static final String lineSeparator = System.getProperty("line.separator");

        private final SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

        @Override
        public String format(LogRecord record) {
            // Each record becomes "yyyy-MM-dd HH:mm:ss.SSS " plus the formatted message plus the
            // platform line separator.
            return dateFormat.format(new Date(record.getMillis())) + " " + formatMessage(record)
                    + lineSeparator;
        }
    }
}
