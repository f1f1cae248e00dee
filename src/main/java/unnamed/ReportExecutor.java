package unnamed;

import com.huawei.music.common.core.utils.BackgroundTaskUtils;

/**
 * Runs report work off the calling thread.
 */
public final class ReportExecutor {
    private ReportExecutor() {
    }

    public static void execute(Runnable task) {
        BackgroundTaskUtils.submitToCorePool(task);
    }
}
