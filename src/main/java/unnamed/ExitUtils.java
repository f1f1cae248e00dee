/*
 * Ends the process through the process helper of the app's inner application, passing on whether a
 * reboot is wanted.
 */
package unnamed;

import android.app.Application;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.framework.core.context.AppInnerApplication;
import com.huawei.music.framework.core.context.MusicContext;

/**
 * Exit util.
 */
public class ExitUtils {
    private static String tag = "ExitUtils";

    /**
     * Exit
     */
    public static void exitApp(boolean needReboot) {
        MusicContext musicContext = MusicContext.getInstance();
        if (musicContext != null) {
            Application application = musicContext.getApplication();
            // If the Application does not implement AppInnerApplicationOwner, nothing happens and
            // nothing is logged; only a null MusicContext is logged.
            if (application instanceof AppInnerApplication.AppInnerApplicationOwner) {
                AppInnerApplication inner =
                        ((AppInnerApplication.AppInnerApplicationOwner) application).getAppInnerApplication();
                inner.getProcessHelper().exitProcess(needReboot);
            }
        } else {
            AppLogger.warn(tag, "exit failed due to null musicContext");
        }
    }
}
