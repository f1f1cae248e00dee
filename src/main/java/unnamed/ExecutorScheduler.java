package unnamed;

import java.util.concurrent.Executor;

import com.huawei.music.common.core.utils.BackgroundTaskUtils;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * RxJava schedulers that run work off the main thread.
 */
public final class ExecutorScheduler {
    private ExecutorScheduler() {
    }

    public static Scheduler from(Executor executor) {
        return Schedulers.from(executor);
    }

    public static Scheduler of(Executor executor) {
        return from(executor);
    }

    /**
     * The app's background task executor.
     */
    public static Scheduler background() {
        return from(BackgroundTaskUtils.getExecutor());
    }

    public static Scheduler io() {
        return Schedulers.io();
    }
}
