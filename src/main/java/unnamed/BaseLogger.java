/*
 * Each LogPrinter level is routed through print. print turns the message into text, appends any
 * throwable's stack trace, stamps the current time and passes the result to println. The base
 * println sends only the priority, tag and message to android.util.Log. It ignores the timestamp,
 * which is there for subclasses that write elsewhere.
 */
package unnamed;

import android.util.Log;

import com.huawei.music.common.core.log.LogPrinter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes log messages to Logcat; subclasses override println to write elsewhere.
 */
public class BaseLogger implements LogPrinter {
    private static final String TIME_PATTERN = "MM-dd HH:mm:ss.SSS";

    /**
     * Writes one formatted message.
     */
    protected void println(int priority, String tag, String timestamp, String msg) {
        Log.println(priority, tag, msg);
    }

    private void print(int priority, String tag, Object msg, Throwable th) {
        // String.valueOf turns a null message into the text "null" rather than failing.
        String text = String.valueOf(msg);
        if (th != null) {
            // The trace goes on a new line after the message. For debugWithError and infoWithError
            // the message is empty, so the text starts with that newline.
            text = text + '\n' + Log.getStackTraceString(th);
        }
        // A new formatter is built on each call. It gives month-day and time of day down to
        // milliseconds.
        println(priority, tag, new SimpleDateFormat(TIME_PATTERN, Locale.ENGLISH).format(new Date()), text);
    }

    @Override
    public void debug(String tag, Object msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    @Override
    public void debugWithThrowable(String tag, Object msg, Throwable th) {
        print(Log.DEBUG, tag, msg, th);
    }

    @Override
    public void debugWithError(String tag, Throwable th) {
        print(Log.DEBUG, tag, "", th);
    }

    @Override
    public void info(String tag, Object msg) {
        print(Log.INFO, tag, msg, null);
    }

    @Override
    public void infoWithThrowable(String tag, Object msg, Throwable th) {
        print(Log.INFO, tag, msg, th);
    }

    @Override
    public void infoWithError(String tag, Throwable th) {
        print(Log.INFO, tag, "", th);
    }

    @Override
    public void warn(String tag, Object msg) {
        print(Log.WARN, tag, msg, null);
    }

    @Override
    public void warnWithThrowable(String tag, Object msg, Throwable th) {
        print(Log.WARN, tag, msg, th);
    }

    @Override
    public void error(String tag, Object msg) {
        print(Log.ERROR, tag, msg, null);
    }
}
