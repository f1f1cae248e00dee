package unnamed;

import android.os.Looper;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * RxJava schedulers that run work on a looper's thread, by default the main thread.
 */
public final class MainScheduler {
    private MainScheduler() {
    }

    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }

    public static Scheduler get() {
        return mainThread();
    }

    public static Scheduler getScheduler() {
        return mainThread();
    }

    public static Scheduler a() {
        return mainThread();
    }

    public static Scheduler from(Looper looper) {
        return AndroidSchedulers.from(looper);
    }
}
