/*
 * Supplies one shared pool for background inflation work: a single worker thread, with an
 * unbounded queue, so tasks run one at a time in the order they are submitted.
 */
package com.huawei.music.asyncview;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * AsyncInflateExecutor
 *
 */
public class AsyncInflateExecutor extends ThreadPoolExecutor {

    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        // Numbers each created thread, so a replacement worker gets the next number in its name.
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "AsyncInflater#" + threadNumber.getAndIncrement());
        }
    };

    /**
     * Core and maximum size of 1 with an unbounded deque mean the pool never grows past one
     * thread, and the 10-second keep-alive does not apply to the core thread unless core timeout
     * is enabled.
     */
    private static final AsyncInflateExecutor INSTANCE = new AsyncInflateExecutor(1, 1, 10,
            TimeUnit.SECONDS, new LinkedBlockingDeque<>(), THREAD_FACTORY);

    private AsyncInflateExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime,
                                 TimeUnit unit, BlockingQueue<Runnable> workQueue,
                                 ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    /**
     * 获取实例
     *
     * @return 实例
     */
    public static AsyncInflateExecutor getInstance() {
        return INSTANCE;
    }
}
