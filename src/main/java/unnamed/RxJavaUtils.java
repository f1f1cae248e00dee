/*
 * Runs work on the shared background executor and delivers the result or error on the Android main
 * thread through RxJava. It also has null-tolerant helpers to dispose or test a Disposable.
 */
package unnamed;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import com.huawei.music.common.core.utils.BackgroundTaskUtils;
import com.huawei.music.common.core.function.ResultSupplier;
import com.huawei.music.common.core.log.AppLogger;

/**
 * RxJava工具类
 *
 */
public class RxJavaUtils {
    private static final String TAG = "RxJavaUtils";

    /**
     * 在后台线程执行 supplier，并在主线程回调结果
     */
    public static <R> Disposable runAsync(ResultSupplier<? extends R> supplier,
                                                      ResultCallback<? super R> callback) {
         // The single emitted item is ignored and only triggers the supplier on the
         // Schedulers background scheduler, with results delivered via AndroidSchedulers.
         return io.reactivex.Single.just(1)
                .subscribeOn(Schedulers.from(BackgroundTaskUtils.getExecutor()))
                .map(new Function<Integer, R>() {
                    @Override
                    public R apply(Integer item) {
                        // RxJava 2 rejects null from map, so a supplier returning null ends in the
                        // error callback, not onSuccess.
                        return supplier.apply();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<R>() {
                    @Override
                    public void accept(R r) {
                        callback.onSuccess(r);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Every failure is reported with code -1; the message may be null when the
                        // Throwable has none.
                        callback.onError(-1, throwable.getMessage());
                        AppLogger.debug(TAG, "error:" + throwable.getMessage());
                    }
                });
    }

    /**
     * 若尚未释放则释放
     *
     * @param disposable 待释放的对象
     */
    public static void disposeSafely(Disposable disposable) {
        // Null or already-disposed values are ignored, so calling this twice does nothing the
        // second time.
        if ((disposable == null) || disposable.isDisposed()) {
            return;
        }

        disposable.dispose();
    }

    public static boolean isDisposedOrNull(Disposable disposable) {
        return disposable == null || disposable.isDisposed();
    }
}
