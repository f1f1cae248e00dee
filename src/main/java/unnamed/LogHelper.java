package unnamed;

import android.util.Log;

import com.huawei.music.common.core.log.AppLogger;

/**
 * Builds one log line: source, message and key=value pairs, written at the given level
 * (android.util.Log priorities; DEBUG and below go to debug, the rest to info).
 */
public final class LogHelper {
    private final String tag;
    private final int level;
    private final StringBuilder line = new StringBuilder();

    private LogHelper(String tag, int level) {
        this.tag = tag;
        this.level = level;
    }

    public static LogHelper create(String tag, int level) {
        return new LogHelper(tag, level);
    }

    public LogHelper source(Object source) {
        line.append('[').append(source == null ? "null" : LogTagUtils.createTag(source)).append("] ");
        return this;
    }

    public LogHelper message(String message) {
        line.append(message).append(' ');
        return this;
    }

    public LogHelper put(String key, Object value) {
        line.append(key).append('=').append(value).append(' ');
        return this;
    }

    public void log() {
        if (level <= Log.DEBUG) {
            AppLogger.debug(tag, line.toString().trim());
        } else {
            AppLogger.info(tag, line.toString().trim());
        }
    }
}
