package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.ContextThemeWrapper;

/**
 * Holds the application context that PlatformApplication.init registers, and the build flags read from it.
 */
public final class AppContextHolder {
    private static Context context;

    private AppContextHolder() {
    }

    public static void init(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    public static Context getContext() {
        return context;
    }

    public static Context getAppContext() {
        return context;
    }

    public static Context getApplicationContext() {
        return context;
    }

    /**
     * The activity on top when there is one, else the application context.
     */
    public static Context getCurrentContext() {
        android.app.Activity top = com.huawei.music.framework.core.base.activity.ActivityLifecycleManager.getTopActivity();
        return top != null ? top : context;
    }

    /**
     * The application context wrapped with the application's theme.
     */
    public static Context getThemedContext() {
        return new ContextThemeWrapper(context, context.getApplicationInfo().theme);
    }

    /**
     * True when the application is built debuggable.
     */
    public static boolean isDebuggable() {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isDebug() {
        return isDebuggable();
    }

    public static boolean isDebugMode() {
        return isDebuggable();
    }

    public static boolean isStrictMode() {
        return isDebuggable();
    }

    public static boolean useReadOnlyLists() {
        return isDebuggable();
    }

    public static boolean isLogEnabled() {
        return true;
    }

    public static boolean isLogSuppressed() {
        return !isLogEnabled();
    }

    public static boolean isSqlcipherDisabled() {
        return false;
    }
}
