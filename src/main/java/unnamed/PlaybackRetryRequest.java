/*
 * Lets attempts overlap. Each attempt sends its request and also arms a timer. When the timer
 * fires and the id is still registered, the next attempt starts while earlier ones may still be
 * running. All attempts of one call share one RetryCallback, which cancels every submitted request
 * once it delivers an outcome. The timeouts are read from config once, at class load.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.hms.network.httpclient.Submit;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.NumberUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 带重试的网络请求，最多3次，每次等待时间默认分别为3s、5s、8s，可由配置修改;
 * 请求失败时，若返回码不是-1或-4，或已是最后一次请求，则直接回调失败，否则等待超时后再发起下一次请求;
 * 最多只能有一个请求返回成功或失败给调用者。
 */
public class PlaybackRetryRequest {
    private static final String TAG = "PlayBackRetryRequest";
    private static final int maxTimeout;
    private static int minTimeout;
    private static int middleTimeout;

    static {
        // loadTimeouts returns either three checked values or an empty array; an empty array
        // selects the 3/5/8 defaults.
        int[] ints = loadTimeouts();
        if (!ArrayUtils.isEmpty(ints)) {
            minTimeout = ints[0];
            middleTimeout = ints[1];
            maxTimeout = ints[2];
        } else {
            minTimeout = 3;
            middleTimeout = 5;
            maxTimeout = 8;
        }
        AppLogger.info(
            TAG,
            "MIN:" + minTimeout + "s, MIDDLE:" + middleTimeout + "s, MAX:" + maxTimeout + "s");
    }

    /**
     * 带重试的网络请求
     *
     * @return 请求ID
     */
    @SuppressWarnings("unchecked")
    public static <T> int requestWithRetry(FlowableProvider<T> flowable,
            ResponseCallback<T> callback) {
        // A new main-looper handler is created per call, so clearing it in the callback removes
        // only this request's timers.
        final Handler handler = new Handler(Looper.getMainLooper());
        RetryCallback<T> retryCallback = new RetryCallback<>(callback, handler);
        // Seconds become milliseconds; the defaults give 3000, 5000 and 8000 ms.
        int[] timeouts = new int[] {minTimeout * 1000, middleTimeout * 1000, maxTimeout * 1000};
        doRequest(flowable, handler, (RetryCallback) retryCallback, timeouts, 0);
        // The id comes from the callback, and it is the same id the first attempt registers with
        // RequestManager.
        return retryCallback.getRequestId();
    }

    /**
     * Index 0 sends the first request and arms a 3000 ms timer. If no outcome has arrived by then
     * and the id is still registered, index 1 starts while the first request may still be running,
     * and so on. Index 3 is past the array, so it reports -4 instead of sending anything.
     */
    private static <T> void doRequest(FlowableProvider<T> flowable, Handler handler,
            RetryCallback<T> retryCallback, int[] timeouts, int index) {
        AppLogger.info(TAG, "Do request index:" + index);
        // Set before the index check, so the callback sees 3 once the last timer has fired.
        retryCallback.setRetryCount(index);
        if (!ArrayUtils.isValidIndex(timeouts, index)) {
            AppLogger.warn(TAG, "Return index:" + index);
            // The -4 is delivered because retryCount is now 3, unless an outcome was already
            // delivered.
            retryCallback.onError(-4, "");
            return;
        }
        Submit<T> submit = flowable.getFlowable();
        // Added before enqueue, so even an early result counts this attempt and cancelAll reaches
        // it.
        retryCallback.addSubmit(submit);
        // The timer is armed before the request is sent; only a delivered outcome clears it.
        handler.postDelayed(() -> retryNext(retryCallback, index, flowable, handler, timeouts),
            timeouts[index]);
        submit.enqueue(retryCallback);
    }

    private static <T> void retryNext(RetryCallback<T> retryCallback, int index,
            FlowableProvider<T> flowable, Handler handler, int[] timeouts) {
        // If RequestManager reports the id as not registered, no further attempt starts.
        if (RequestManager.getInstance().isNotRegistered(retryCallback.getRequestId())) {
            AppLogger.warn(TAG, "Request cancelled, index:" + index);
            return;
        }
        doRequest(flowable, handler, retryCallback, timeouts, index + 1);
    }

    private static boolean isValidTimeouts(int timeout1, int timeout2, int timeout3) {
        return isValidSeconds(timeout1) && isValidSeconds(timeout2) && isValidSeconds(timeout3);
    }

    /**
     * 读取配置的超时时间（秒）
     *
     * @return 合法时为三个超时时间，否则为空数组
     */
    private static int[] loadTimeouts() {
        // Expects three second values separated by '|', such as 4|6|10. Extra parts are ignored,
        // and unparsable parts take 3, 5 or 8. The set is rejected unless every value lies in 2 to
        // 15 and they do not decrease, so 10|5|8 falls back to the defaults.
        String timeouts = FeatureSwitches.getConfig("common_serverTimeout");
        if (!TextUtils.isEmpty(timeouts)) {
            String[] strings = timeouts.split("\\|");
            if (strings.length >= 3) {
                int timeout1 = NumberUtils.parseInt(strings[0], 3);
                int timeout2 = NumberUtils.parseInt(strings[1], 5);
                int timeout3 = NumberUtils.parseInt(strings[2], 8);
                if (isValidTimeouts(timeout1, timeout2, timeout3)) {
                    if (timeout2 >= timeout1 && timeout3 >= timeout2) {
                        return new int[] {timeout1, timeout2, timeout3};
                    }
                }
            }
        }
        return new int[0];
    }

    private static boolean isRetriableCode(int type) {
        return type != -1 && type != -4;
    }

    private static boolean isValidSeconds(int timeout) {
        return timeout >= 2 && timeout <= 15;
    }

    public interface FlowableProvider<T> {
        Submit<T> getFlowable();
    }

    /**
     * One instance per requestWithRetry call, shared by every attempt of that call.
     */
    private static class RetryCallback<T> extends BaseCallback<T> {
        /**
         * Set when the first outcome is delivered; later successes and errors are dropped.
         */
        private boolean callbacked;
        final Handler handler;
        /**
         * Copy-on-write, so the loop in cancelAll is not disturbed by an attempt being added.
         */
        private final List<Submit<T>> submits = new CopyOnWriteArrayList<Submit<T>>();
        private int retryCount = 0;
        /**
         * Counts failures over all attempts and is compared with the number of attempts started.
         */
        private int failedCount = 0;

        RetryCallback(ResponseCallback<T> callback, Handler handler) {
            super(null, callback);
            this.handler = handler;
        }

        private void cancelAll() {
            for (Submit<T> submit : submits) {
                submit.cancel();
            }
        }

        void setRetryCount(int retryCount) {
            this.retryCount = retryCount;
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            AppLogger.error(TAG, "onError errorCode:" + errorCode + ", callbacked:" + callbacked
                + ", retryCount:" + retryCount);
            // Reported only once: when every attempt of the last round has failed, when the last
            // attempt timed out (retryCount 3), or for a final code. Otherwise it is swallowed and
            // the pending timer starts the next attempt.
            // retryCount belongs to the latest attempt started, not to the one that failed.
            failedCount++;
            // With attempts 0 and 1 running (retryCount 1), a -1 from attempt 0 makes failedCount
            // 1 and is swallowed. With three attempts started (retryCount 2), the third -1 makes
            // failedCount 3 and is delivered. A code of 500 is delivered at once.
            if (!callbacked && (retryCount >= 3 || (retryCount >= 2 && failedCount >= submits.size())
                || isRetriableCode(errorCode))) {
                // Clears the pending timer so no further attempt starts after the outcome.
                handler.removeCallbacksAndMessages(null);
                callbacked = true;
                // Cancels every attempt, including the one that just failed.
                cancelAll();
                super.onError(errorCode, errorMsg);
            }
        }

        void addSubmit(Submit<T> submit) {
            submits.add(submit);
            // Only the first attempt's Submit is registered under the request id.
            if (submits.size() == 1) {
                RequestManager.getInstance().register(getRequestId(), submit);
            }
        }

        @Override
        public void onSuccess(T data) {
            AppLogger.info(TAG, "onSuccess, callbacked:" + callbacked);
            // The timer is cleared even for a late success, so no new attempt starts after any
            // success.
            handler.removeCallbacksAndMessages(null);
            if (!callbacked) {
                callbacked = true;
                cancelAll();
                super.onSuccess(data);
            }
        }
    }
}
