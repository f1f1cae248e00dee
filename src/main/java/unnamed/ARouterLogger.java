package unnamed;

import android.text.TextUtils;

import com.alibaba.android.arouter.facade.template.ILogger;
import com.huawei.music.common.core.log.AppLogger;

/**
 * Routes a, b, c and d to debug, info, warn and error. A null or empty tag falls back to
 * getLogTag().
 */
public class ARouterLogger implements ILogger {
    public String getLogTag() {
        return "ARouter";
    }

    /**
     * The debug-mode flag is ignored.
     */
    @Override
    public void a(boolean isDebugMode) {
        // nothing
    }

    @Override
    public void a(String tag, String message) {
        AppLogger.debug(TextUtils.isEmpty(tag) ? getLogTag() : tag, message);
    }

    @Override
    public void b(String tag, String message) {
        AppLogger.info(TextUtils.isEmpty(tag) ? getLogTag() : tag, message);
    }

    @Override
    public void c(String tag, String message) {
        AppLogger.warn(TextUtils.isEmpty(tag) ? getLogTag() : tag, message);
    }

    @Override
    public void d(String tag, String message) {
        AppLogger.error(TextUtils.isEmpty(tag) ? getLogTag() : tag, message);
    }
}
