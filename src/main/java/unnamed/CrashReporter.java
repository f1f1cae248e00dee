package unnamed;

import com.huawei.music.common.core.log.AppLogger;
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
     * Always sends the exception class name as OM108. The stack trace is added only when report
     * settings are enabled. Null input sends nothing.
     */
    public static void reportCrash(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        try {
            JSONObject value = new JSONObject();

            String crashType = throwable.getClass().getName();
            value.put("type", crashType);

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
        MusicContext context3 = MusicContext.getInstance();
        return context3 != null && context3.getReportSettings().isEnabled();
    }

    /**
     * Returns null for null input. Otherwise returns the full printed stack trace, including
     * causes.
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
