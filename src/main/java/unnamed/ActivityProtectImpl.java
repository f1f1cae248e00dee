/*
 * Decides whether an exception caught by ActivityProtector should end the app. init reads one
 * server setting: the value all, which is also the fallback passed in, selects catch-all mode,
 * while anything else is parsed as a comma-separated list of Throwable class names that becomes
 * the whitelist. It then installs a handler whose two callbacks log the throwable and pass it to
 * handleException. In debug mode init does nothing, so no handler is installed.
 */
package unnamed;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.ReflectionUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.framework.core.context.MusicContext;

import java.util.ArrayList;
import java.util.List;

public class ActivityProtectImpl {

    /**
     * Fixed when the class loads, so a later change of debug mode has no effect.
     */
    private static boolean enabled = !AppContextHolder.isDebugMode();
    private static boolean catchAllExceptions;

    /**
     * Read only when catchAllExceptions is false; it is empty in catch-all mode.
     */
    private static Class<?>[] whitelistExceptions;

    public static void init(final MusicContext musicContext) {
        if (enabled) {
            List<Class<?>> exceptionClass = new ArrayList<>();
            String config = musicContext.getAppConfigManager().getServerConfigStore()
                    .getServerConfig("operation_common_exception_whitelist", "all");
            // The comparison ignores case, so ALL also selects catch-all mode.
            if ("all".equalsIgnoreCase(config)) {
                catchAllExceptions = true;
                whitelistExceptions = new Class<?>[0];
            } else {
                catchAllExceptions = false;
                if (!StringUtils.isBlank(config)) {
                    String[] pathArray = config.trim().split(",");
                    for (String className : pathArray) {
                        try {
                            Class classType = ReflectionUtils.loadClass(className);
                            if (Throwable.class.isAssignableFrom(classType)) {
                                exceptionClass.add(classType);
                            }
                        } catch (ClassNotFoundException e) {
                            AppLogger.errorWithThrowable("ActivityProtectImpl", "ActivityProtectImpl", e);
                        }
                    }
                }
                // If no name yielded a usable class, NullPointerException and
                // IndexOutOfBoundsException become the whitelist.
                if (ArrayUtils.isEmpty(exceptionClass)) {
                    whitelistExceptions = new Class<?>[] {NullPointerException.class, IndexOutOfBoundsException.class};
                } else {
                    whitelistExceptions = exceptionClass.toArray(new Class<?>[0]);
                }
            }

            //register listener
            ActivityProtector.install(musicContext.getApplication(), new ActivityExceptionHandler() {
                @Override
                protected void onThreadException(Thread thread, Throwable throwable) {
                    AppLogger.errorWithThrowable("ActivityProtectImpl", "activity caught one exception", throwable);
                    handleException(throwable);
                }

                @Override
                protected void onException(Throwable throwable) {
                    AppLogger.errorWithThrowable("ActivityProtectImpl", "activity caught another exception", throwable);
                    handleException(throwable);
                }
            });
        }
    }

    /**
     * Walks the cause chain of the throwable for every given class. For example, a
     * RuntimeException caused by a NullPointerException matches NullPointerException. Classes that
     * are not Throwable types are skipped, and a null throwable or an empty class list gives
     * false.
     */
    private static boolean isWhitelisted(Throwable exception, Class<?>... classType) {
        if (exception == null || classType == null || classType.length == 0) {
            return false;
        }

        for (Class<?> item : classType) {
            if (Throwable.class.isAssignableFrom(item)) {
                for (Throwable e = exception; e != null; ) {
                    if (item.isInstance(e)) {
                        return true;
                    }
                    e = e.getCause();
                }
            }
        }
        return false;
    }

    /**
     * In catch-all mode the app exits only when an OutOfMemoryError appears anywhere in the cause
     * chain. Otherwise it exits unless the chain contains a whitelisted type. In every other case
     * the method returns without further action.
     */
    private static void handleException(Throwable throwable) {
        if (catchAllExceptions) {
            if (isWhitelisted(throwable, OutOfMemoryError.class)) {
                AppLogger.error("ActivityProtectImpl", "activity caught OOM error, exit");
                ExitUtils.exitApp(false);
            }
        } else {
            if (!isWhitelisted(throwable, whitelistExceptions)) {
                AppLogger.error("ActivityProtectImpl", "activity caught none white list error, exit");
                ExitUtils.exitApp(false);
            }
        }
    }
}
