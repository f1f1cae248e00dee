/*
 * Gives the app shared places to run work: three thread pools, a handler on the main looper, a
 * handler on one background HandlerThread, and a queue of tasks run when the main looper goes
 * idle. The calling thread decides most routes: runOnUiThread and runOnUiThreadAtFront run inline
 * on the main thread and post from elsewhere, while runOnWorker and runInBackground hand work off
 * only when called from the main thread. Every worker access goes through worker(), which restarts
 * the background thread if it has died.
 */
package com.huawei.music.common.core.utils;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.MessageQueue;
import android.util.AndroidRuntimeException;

import com.huawei.music.common.core.log.AppLogger;

import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * BackgroundTaskUtils
 */
public final class BackgroundTaskUtils {
    private static final ThreadPoolExecutor corePool;
    private static final ThreadPoolExecutor networkPool;
    private static final ThreadPoolExecutor glidePool;
    private static final Handler mainHandler;
    /**
     * worker() replaces the looper and the worker handler together when it restarts the thread, so
     * read them through worker().
     */
    private static Looper looper;
    private static Handler workerHandler;
    /**
     * Its own monitor guards the empty check in postWhenIdle and the final empty check in
     * runNextIdleTask, which decides whether the idle handler stays registered.
     */
    private static final Queue<Runnable> pendingIdleTasks;
    private static final MessageQueue.IdleHandler idleHandler;

    /**
     * Public and reassigned by worker() after the thread dies, so a reference a caller holds can
     * point to a dead thread.
     */
    public static HandlerThread backgroundThread = new HandlerThread("BackgroundTaskUtils");

    static {
        AppLogger.info("BackgroundTaskUtils", "BackgroundTaskUtils init statically");
        // Each pool has 4 core and 5 maximum threads, but the LinkedBlockingQueue is unbounded, so
        // extra tasks wait in the queue instead of starting a fifth thread.
        corePool =
            new ThreadPoolExecutor(4, 5, 10L, TimeUnit.SECONDS, new LinkedBlockingQueue<>(),
                new NamedThreadFactory("core"));
        networkPool =
            new ThreadPoolExecutor(4, 5, 10L, TimeUnit.SECONDS, new LinkedBlockingQueue<>(),
                new NamedThreadFactory("network"));
        glidePool =
            new ThreadPoolExecutor(4, 5, 10L, TimeUnit.SECONDS, new LinkedBlockingQueue<>(),
                new NamedThreadFactory("glide"));
        mainHandler = new Handler(Looper.getMainLooper());
        backgroundThread.start();
        // getLooper() blocks until the started thread has its looper and returns null only if the
        // thread is not alive; worker work then runs on the main looper.
        looper = backgroundThread.getLooper() != null ? backgroundThread.getLooper() : Looper.getMainLooper();
        workerHandler = new Handler(looper);
        pendingIdleTasks = new ConcurrentLinkedQueue<>();
        // Returning true keeps the idle handler registered; runNextIdleTask returns false once the
        // queue is empty, which unregisters it.
        idleHandler = () -> runNextIdleTask();
    }

    /**
     * create a handler on the worker looper
     *
     * @param callback callback
     * @return handler
     */
    public static Handler newHandler(Handler.Callback callback) {
        return new Handler(worker().getLooper(), callback);
    }

    /**
     * The worker handler; its thread is started again if it has ended (a host may quit loopers,
     * e.g. a test host between tests), so posted work is never dropped on a dead thread.
     */
    private static synchronized Handler worker() {
        // Once the looper has fallen back to the main looper, no restart is tried and worker work
        // stays on the main thread.
        if (looper != Looper.getMainLooper() && !backgroundThread.isAlive()) {
            backgroundThread = new HandlerThread("BackgroundTaskUtils");
            backgroundThread.start();
            looper = backgroundThread.getLooper() != null ? backgroundThread.getLooper() : Looper.getMainLooper();
            workerHandler = new Handler(looper);
        }
        return workerHandler;
    }

    /**
     * add CallableTask to pool
     *
     * @param callable task
     * @param <T> return
     * @return result
     */
    public static <T> Future<T> submit(Callable<T> callable) {
        // Unlike submitToCorePool, the callable is not wrapped, so its exception stays in the
        // returned Future and a rejection is thrown to the caller.
        return corePool.submit(callable);
    }

    /**
     * runOnUiThread
     *
     * @param runnable    task
     */
    public static void runOnUiThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }

        if (isMainThread()) {
            runnable.run();
        } else {
            getMainHandler().post(runnable);
        }
    }

    /**
     * Add idle runnable
     *
     * @param task runnable
     * @param delay time
     */

    public static void postWhenIdle(Runnable task, int delay) {
        // On API 23 and up the task waits for main-looper idle time and delay is not used; below
        // that it is posted with delay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            synchronized (pendingIdleTasks) {
                // An empty queue means no idle handler is registered, so it is added here; while
                // tasks are pending the registered handler runs one per idle pass.
                if (pendingIdleTasks.isEmpty()) {
                    // register the idle handler together with the first pending idle task
                    Looper.getMainLooper().getQueue().addIdleHandler(idleHandler);
                    if (pendingIdleTasks.offer(task)) {
                        return;
                    }
                } else {
                    if (pendingIdleTasks.offer(task)) {
                        return;
                    }
                }
            }
        }
        // fall back to a delayed post on the main handler
        mainHandler.postDelayed(task, delay);
    }

    /**
     * postDelayedOnWorker
     *
     * @param runnable runnable
     * @param delay time
     */
    public static void postDelayedOnWorker(Runnable runnable, long delay) {
        worker().postDelayed(runnable, delay);
    }

    /**
     * checkBackgroundThread
     *
     * @param methodName methodName
     */
    public static void checkBackgroundThread(String methodName) {
        // Throws unless the caller is the main thread or a thread whose looper is the main looper.
        if (!isOnMainLooper()) {
            throw new IllegalStateException("Cannot invoke " + methodName + " on a background thread");
        }
    }

    public static final class CalledFromWrongThreadException extends AndroidRuntimeException {
        /**
         * 异常
         *
         * @param msg 异常内容
         */
        public CalledFromWrongThreadException(String msg) {
            super(msg);
        }
    }

    /**
     * is main thread
     *
     * @return if called from main thread
     */
    public static boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    /**
     * 在主线程执行代码，且从队列头插入
     * 若当前线程为主线程，则直接执行Runnable代码段，否则将Runnable插入主线程线程队列头执行。
     * <p>
     * 用于插入主线程队列执行的Runnable需要非常紧急，需要尽快执行的情况。
     *
     * @param runnable runnable
     */
    public static void runOnUiThreadAtFront(Runnable runnable) {
        if (runnable == null) {
            return;
        }

        if (isMainThread()) {
            runnable.run();
        } else {
            // The task goes ahead of messages already queued, so it can run before earlier posts
            // made through runOnUiThread.
            getMainHandler().postAtFrontOfQueue(runnable);
        }
    }

    /**
     * is on main looper
     *
     * @return result
     */
    public static boolean isOnMainLooper() {
        return (Thread.currentThread() == Looper.getMainLooper().getThread()) || (Looper.myLooper() == Looper
            .getMainLooper());
    }

    /**
     * 获取主线程 Handler
     *
     * @return 主线程 Handler
     */
    public static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * post runnable to worker thread
     *
     * @param runnable runnable
     */
    public static void runOnWorker(Runnable runnable) {
        if (runnable == null) {
            return;
        }

        // Only main-thread callers post to the worker; any other thread, pool threads included,
        // runs the task inline and is blocked until it ends.
        if (isMainThread()) {
            worker().post(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * 获取子线程 Handler
     *
     * @return 子线程 Handler
     */
    public static Handler getWorkerHandler() {
        return worker();
    }

    /**
     * runInBackground 在主线程调用时加入核心线程池异步执行，否则在当前线程直接执行
     *
     * @param runnable runnable
     */
    public static void runInBackground(Runnable runnable) {
        if (runnable == null) {
            return;
        }

        // From the main thread the task goes to corePool wrapped in SafeRunnable; from any other
        // thread it runs inline, unwrapped, so its exceptions reach the caller.
        if (isMainThread()) {
            submitToCorePool(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * 返回BackgroundTaskUtils内部核心线程池，目前是corePool
     *
     * @return 核心线程池
     */
    public static Executor getExecutor() {
        return corePool;
    }

    /**
     * Removes pending idle task in main queue
     *
     * @param task runnable
     */
    public static void removeIdleTask(Runnable task) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The idle handler stays registered; if the queue is now empty, the next idle pass
            // polls null and returns false, which unregisters it. Below API 23 the task was posted
            // to mainHandler, so it is removed there.
            pendingIdleTasks.remove(task);
        } else {
            mainHandler.removeCallbacks(task);
        }
    }

    /**
     * Add handler work thread
     *
     * @param task runnable
     */
    public static void postToWorker(Runnable task) {
        worker().post(task);
    }

    /**
     * Runs at most one task per idle pass, on the main thread, with no catch: with two tasks
     * queued the first pass runs one and returns true, the second runs the other and returns
     * false.
     */
    private static boolean runNextIdleTask() {
        Runnable idleTask = pendingIdleTasks.poll();
        if (idleTask != null) {
            idleTask.run();
        }
        synchronized (pendingIdleTasks) {
            return !pendingIdleTasks.isEmpty();
        }
    }

    /**
     * remove work thread task
     *
     * @param task runnable
     */
    public static void removeWorkerCallback(Runnable task) {
        worker().removeCallbacks(task);
    }

    /**
     * submitToCorePool 加入到核心线程池异步执行
     *
     * @param runnable runnable
     */
    public static void submitToCorePool(Runnable runnable) {
        // Failures while wrapping or submitting, such as a rejection by the pool, are logged
        // rather than thrown.
        try {
            SafeRunnable safeRunnable = new SafeRunnable(runnable);
            Future<?> future = corePool.submit(safeRunnable);
            if (future.isCancelled()) {
                AppLogger.warn("BackgroundTaskUtils", "submit task,  Future is cancelled");
            }
        } catch (Throwable e) {
            AppLogger.errorWithThrowable("BackgroundTaskUtils", "submit failed", e);
        }
    }

    /**
     * submitToNetworkPool 加入到网络线程池异步执行
     *
     * @param runnable runnable
     */
    public static void submitToNetworkPool(Runnable runnable) {
        // There is no try/catch here, so a rejection by networkPool is thrown to the caller.
        SafeRunnable safeRunnable = new SafeRunnable(runnable);
        Future<?> future = networkPool.submit(safeRunnable);
        if (future.isCancelled()) {
            AppLogger.warn("BackgroundTaskUtils", "submit task,  Future is cancelled");
        }
    }

    /**
     * 给线程池中的runnable提供一层异常安全保护，防止任务执行过程中出现异常导致线程池崩溃
     */
    private static class SafeRunnable implements Runnable {
        private final Runnable task;

        public SafeRunnable(Runnable runnable) {
            task = runnable;
        }

        @Override
        public void run() {
            if (task == null) {
                AppLogger.warn("BackgroundTaskUtils", "runnable null, return");
                return;
            }

            // Catching Throwable means the Future completes normally with a null result even when
            // the task failed, so failure shows only in the log.
            try {
                AppLogger.debug("BackgroundTaskUtils", "runnable begin run:" + task.hashCode());
                task.run();
                AppLogger.debug("BackgroundTaskUtils", "runnable finish run:" + task.hashCode());
            } catch (Throwable e) {
                AppLogger.errorWithThrowable("BackgroundTaskUtils", "runnable got exception:", e);
            }
        }
    }

    private static class NamedThreadFactory implements ThreadFactory {
        private final AtomicInteger threadNumber;
        private final ThreadGroup group;
        private final String namePrefix;

        NamedThreadFactory(String prefix) {
            threadNumber = new AtomicInteger(1);
            SecurityManager securityManager = System.getSecurityManager();
            // Threads join the SecurityManager's group when one is installed, otherwise the group
            // of the thread that builds the factory.
            group = (securityManager != null) ? securityManager.getThreadGroup() : Thread.currentThread()
                .getThreadGroup();
            namePrefix = "music-" + prefix + "-";
        }

        @Override
        public Thread newThread(Runnable r) {
            // Names count up per factory, e.g. music-core-1, music-core-2; stack size 0 lets the
            // VM choose.
            Thread thread = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0);
            // New threads inherit daemon status and priority from the thread creating them, so
            // both are reset to give non-daemon pool threads at normal priority.
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }

            if (thread.getPriority() != Thread.NORM_PRIORITY) {
                thread.setPriority(Thread.NORM_PRIORITY);
            }
            return thread;
        }
    }

}
