/*
 * Reports crashes. install puts a default uncaught-exception handler in front of the one already
 * set. For each crash it logs the throwable, passes it to the optional ThrowableHandler, reports
 * it under OM108 and then hands it on to the earlier handler. reportCrash always sends the
 * exception class, and adds the stack trace only once the kernel has started.
 */
package unnamed;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.log.ThrowableHandler;
import com.huawei.music.common.core.utils.IoUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.framework.core.context.MusicContext;
import com.huawei.music.framework.core.report.ReportFactory;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashReporter {
    /**
     * Set through setHandler at any time; the crash handler reads it once per crash, and null
     * skips that step.
     */
    private ThrowableHandler handler;

    /**
     * Becomes the default handler of uncaught exceptions: the crash is logged, handed to the handler and
     * reported, then passed on to the previous default handler.
     */
    public void install() {
        // Captured before replacement so the crash still reaches the earlier handler. If install
        // is called twice, this handler is chained behind itself and each crash is logged and
        // reported twice.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            AppLogger.logCrash("CrashReporter", throwable);
            ThrowableHandler current = handler;
            if (current != null) {
                current.handle(throwable);
            }
            reportCrash(throwable);
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }

    public void setHandler(ThrowableHandler handler) {
        this.handler = handler;
    }

    /**
     * A null throwable sends nothing. A JSONException while building the payload is logged as a
     * warning, and no report is sent.
     */
    public static void reportCrash(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        try {
            JSONObject value = new JSONObject();

            String crashType = throwable.getClass().getName();
            value.put("type", crashType);

            // Before the kernel has started, the report carries only the exception class name.
            if (isCrashReportEnabled()) {
                String detailMsg = getStackTraceString(throwable);

                if (!StringUtils.isEmptyChars(detailMsg)) {
                    value.put("message", detailMsg);
                }
            }

            ReportFactory.newReportBuilder().addKey("OM108")
                    .addJson(value)
                    .send();
        } catch (JSONException e) {
            AppLogger.warnWithThrowable("CrashReporter", "CrashReporter", e);
        }
    }

    private static boolean isCrashReportEnabled() {
        MusicContext musicContext = MusicContext.getInstance();
        return musicContext != null && musicContext.getKernel().isStarted();
    }

    /**
     * Returns null for a null throwable. Both writers are closed in finally, even if printing
     * throws.
     */
    public static String getStackTraceString(Throwable tr) {
        if (tr == null) {
            return null;
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        try {
            tr.printStackTrace(pw);
            return sw.toString();
        } finally {
            IoUtils.closeQuietly(sw);
            IoUtils.closeQuietly(pw);
        }
    }

}
