package unnamed;

import android.app.Application;
import android.os.Looper;

/**
 * Hands uncaught exceptions to an ActivityExceptionHandler: main-thread ones to onException, others to
 * onThreadException. The handler decides whether the app exits; the exception is not passed on.
 */
public final class ActivityProtector {
    private static volatile boolean installed;

    private ActivityProtector() {
    }

    public static synchronized void install(Application application, ActivityExceptionHandler handler) {
        if (installed || application == null || handler == null) {
            return;
        }
        installed = true;
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            if (thread == Looper.getMainLooper().getThread()) {
                handler.onException(throwable);
            } else {
                handler.onThreadException(thread, throwable);
            }
        });
    }
}
