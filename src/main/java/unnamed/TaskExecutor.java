/*
 * Provides one shared single-thread executor whose queue holds at most 10 waiting tasks; tasks run
 * on that thread in submission order.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Background task executor - 后台任务执行器：管理单个线程执行后台任务
 * <p>
 * 队列满时丢弃最旧的任务，空闲的核心线程超时后回收
 */
public class TaskExecutor {
    private static final Executor sExecutor;

    static {
        // Example: with task 1 running and tasks 2 to 11 queued, submitting task 12 drops task 2.
        sExecutor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(10),
                new ThreadPoolExecutor.DiscardOldestPolicy());
        ((ThreadPoolExecutor) sExecutor).allowCoreThreadTimeOut(true);
    }

    public static Executor getExecutor() {
        return sExecutor;
    }
}
