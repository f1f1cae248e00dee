/*
 * Runs posted Runnables one at a time on a dedicated HandlerThread started when the class loads;
 * if that thread has no looper, the handler uses the main looper instead.
 */
package pridatro;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * 用来在后台线程中执行widget刷新任务
 */
public final class WidgetRefreshTaskUtils {
    /**
     * 执行widget刷新任务的Handler
     */
    private static final Handler handler;

    public static final HandlerThread workerThread = new HandlerThread("WidgetRefreshTaskUtils");

    static {
        workerThread.start();
        Looper worker = ((workerThread.getLooper() != null) ? workerThread.getLooper()
            : Looper.getMainLooper());
        handler = new Handler(worker);
    }

    /**
     * 将任务投递到后台线程执行
     *
     */
    public static void post(Runnable task) {
        handler.post(task);
    }
}
