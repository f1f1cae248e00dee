/*
 * Provides one shared thread pool for fetching display data, exposed only as a plain Executor. It
 * keeps four core threads, and idle threads above that end after ten seconds. The queue is
 * unbounded, so once four threads are busy new tasks wait in the queue rather than starting a
 * fifth thread.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 展示数据获取 Executor
 */
public class DisplayDataExecutor {
    private static final ThreadPoolExecutor displayExecutor = new ThreadPoolExecutor(4, 5, 10, TimeUnit.SECONDS,
        new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
        // Incremented only inside newThread, so workers are named GetDisplayDataThread-0, -1 and
        // so on.
        private int threadCount;

        @Override
        public Thread newThread(Runnable r) {
            DisplayDataThread displayDataThread = new DisplayDataThread(r, threadCount);
            threadCount++;
            return displayDataThread;
        }
    });

    /**
     * 获取展示数据线程池
     */
    public static Executor getExecutor() {
        return displayExecutor;
    }

    private static class DisplayDataThread
        extends Thread {
        public DisplayDataThread(Runnable r, int threadCount) {
            super(r, "GetDisplayDataThread-" + threadCount);
        }

        /**
         * The priority is set inside run because setThreadPriority acts on the calling thread,
         * which here is the worker itself.
         */
        @Override
        public void run() {
            // 优先级略高于默认
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT - 1);
            super.run();
        }
    }
}
