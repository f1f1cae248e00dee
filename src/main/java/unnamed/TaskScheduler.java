/*
 * Posts tasks to one shared handler bound to the main looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks later on the main thread.
 */
public final class TaskScheduler {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private TaskScheduler() {
    }

    public static void schedule(Runnable task, long delayMs) {
        // Negative delays clamp to zero, so the task is posted without delay.
        HANDLER.postDelayed(task, Math.max(0L, delayMs));
    }
}
