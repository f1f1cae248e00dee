/*
 * Routes the router library's ILogger calls into AppLogger, mapping each level to the matching
 * AppLogger method, with warning going to AppLogger.warn.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.arouter.facade.template.ILogger;
import com.huawei.music.common.core.log.AppLogger;

/**
 * Writes debug, info, warning and error through AppLogger. A null or empty tag falls back to
 * getLogTag().
 */
public class ARouterLogger implements ILogger {
    /**
     * Constant fallback tag shared by all four level methods.
     */
    public String getLogTag() {
        return "ARouter";
    }

    /**
     * The debug-mode flag is ignored, so AppLogger alone decides what gets written, not the
     * router's setting.
     */
    @Override
    public void showLog(boolean isDebugMode) {
        // nothing
    }

    @Override
    public void debug(String tag, String message) {
        AppLogger.debug(TextUtils.isEmpty(tag) ? getLogTag() : tag, message);
    }

    @Override
    public void info(String tag, String message) {
        AppLogger.info(TextUtils.isEmpty(tag) ? getLogTag() : tag, message);
    }

    @Override
    public void warning(String tag, String message) {
        AppLogger.warn(TextUtils.isEmpty(tag) ? getLogTag() : tag, message);
    }

    @Override
    public void error(String tag, String message) {
        AppLogger.error(TextUtils.isEmpty(tag) ? getLogTag() : tag, message);
    }
}
