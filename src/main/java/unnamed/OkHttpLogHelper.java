/*
 * In debug builds, adds a body-level HTTP logging interceptor to an HttpClient builder. Logged
 * lines that start and end with matching braces or brackets are pretty-printed as JSON and written
 * in chunks of at most 4000 characters. Other lines go to the app logger at debug level. JSON
 * chunks are written directly with Log.d in debug builds; otherwise they pass through a pretty
 * format strategy with thread info and method lines turned off, which also writes with Log.d.
 */
package unnamed;

import android.util.Log;

import com.huawei.hms.network.httpclient.HttpClient;
import com.huawei.music.common.core.function.Functions;
import com.huawei.music.common.core.function.ValueAction;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.AssertUtils;
import com.huawei.music.common.core.utils.JsonBuilder;
import com.huawei.music.framework.base.network.HttpLoggingInterceptor;
import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.PrettyFormatStrategy;

/**
 * 使能log打印.
 */
public class OkHttpLogHelper {
    /**
     * log输出封装.
     */
    public static class PrettyLogger {
        /**
         * Chunk size used by logInChunks to split one long message into several log calls.
         */
        private static final int MAX_LOG_LENGTH = 4000;
        private final FormatStrategy formatStrategy;
        private final String tag;

        public PrettyLogger(String logTag) {
            tag = logTag;
            formatStrategy =
                    PrettyFormatStrategy.newBuilder()
                            .logStrategy(PrettyLogger::logToAndroid)
                            .showThreadInfo(false)
                            .tag(logTag)
                            .methodCount(0)
                            .build();
        }

        /**
         * debug日志输出.
         *
         * @param priority 打印级别
         * @param tags 日志标签
         * @param message 日志内容
         */
        private static void logToAndroid(int priority, String tags, String message) {
            // The priority argument is ignored, so every line from the format strategy is written
            // at debug level.
            Log.d(tags, message);
        }

        /*
         * log超长则分段打印
         */
        private static void logInChunks(String message, ValueAction<String> action) {
            if (message.length() > MAX_LOG_LENGTH) {
                StringBuilder messageBuilder = new StringBuilder(message);
                // Example: a 9000-character message gives count 3, with pieces 0–4000, 4000–8000
                // and 8000–9000. A message of exactly 8000 characters also gives count 3, and its
                // third piece is empty.
                int count = messageBuilder.length() / MAX_LOG_LENGTH + 1;
                for (int index = 0; index < count; index++) {
                    int endIndex =
                            index == count - 1
                                    ? messageBuilder.length()
                                    : (index + 1) * MAX_LOG_LENGTH;
                    Functions.acceptIfPresent(
                            action, messageBuilder.substring(index * MAX_LOG_LENGTH, endIndex));
                }
            } else {
                Functions.acceptIfPresent(action, message);
            }
        }

        private void logMessage(String message) {
            if (AssertUtils.isDebug()) {
                Log.d("Music_Fwk.MusicOkHttp--Platform", message);
            } else {
                formatStrategy.log(Log.DEBUG, "", message);
            }
        }

        /**
         * 输出日志, json内容格式化后分段打印.
         *
         * @param message 日志内容
         */
        public void logJsonOrText(String message) {
            // json格式, 进行格式化处理
            if ((message.startsWith("{") && message.endsWith("}"))
                    || (message.startsWith("[") && message.endsWith("]"))) {
                // Only the first and last characters are checked, so any text wrapped in braces or
                // brackets is passed to prettyPrint as JSON.
                logInChunks(JsonBuilder.prettyPrint(message), this::logMessage);
            } else {
                // 其它直接输出
                AppLogger.debug(tag, message);
            }
        }
    }

    private static HttpLoggingInterceptor createLoggingInterceptor(String tag) {
        PrettyLogger logger = new PrettyLogger(tag);
        HttpLoggingInterceptor interceptor =
                new HttpLoggingInterceptor(logger::logJsonOrText);
        // BODY level makes the interceptor log request and response bodies as well as headers.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return interceptor;
    }

    /**
     * 使能log打印.
     *
     * @param clientBuilder HttpClient.Builder
     */
    public static void addLoggingInterceptor(HttpClient.Builder clientBuilder) {
        String msg = "OkHttpLogger: close";
        if (isOkHttpLogEnabled()) {
            msg = "OkHttpLogger: open";
            clientBuilder.addInterceptor(createLoggingInterceptor("Music_Fwk.MusicOkHttp--Platform"));
        }
        // The open or closed state is logged on each call, whether or not the interceptor was
        // added.
        AppLogger.info("Music_Fwk.MusicOkHttp--Platform", msg);
    }

    public static boolean isOkHttpLogEnabled() {
        return AssertUtils.isDebug();
    }
}
