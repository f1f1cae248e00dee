/*
 * Decides per call whether the caller is throttled, using a five-second sliding window of call
 * timestamps. Each call that is not blocked records its time and prunes entries older than five
 * seconds. Reaching maxRequests in the window rejects only that call. Reaching an average of
 * maxRatePerSecond over the window rejects the call and blocks all calls for thirty seconds.
 */
package com.huawei.music.framework.base.common;

import android.os.SystemClock;

import com.huawei.music.common.core.log.AppLogger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 功能描述：调用频率控制：5秒内调用次数达到上限时限流；5秒内平均每秒调用次数达到阈值时限流，持续时间：30秒
 *
 */

public class CallFrequencyLimiter {

    private final int maxRatePerSecond;

    private final int maxRequests;

    private final List<Long> requestTimes = new CopyOnWriteArrayList<>();

    private long blockedUntil;

    public CallFrequencyLimiter() {
        // With these defaults, the fifth call inside five seconds already meets the rate rule (5 *
        // 1000 / 5000 = 1) and starts the block. The count limit of ten is therefore not reached
        // first.
        this.maxRatePerSecond = 1;
        this.maxRequests = 10;
    }

    /**
     * construct call frequency limiter.
     *
     * @param maxRatePerSecond maxRatePerSecond
     * @param maxRequests maxRequests
     */
    public CallFrequencyLimiter(int maxRatePerSecond, int maxRequests) {
        this.maxRatePerSecond = maxRatePerSecond;
        this.maxRequests = maxRequests;
    }

    private void removeExpired(long now) {
        for (Long requestTime : requestTimes) {
            // The comparison is strict, so an entry exactly 5000 ms old still counts toward the
            // window.
            if (now - requestTime > 5000) {
                requestTimes.remove(requestTime);
            }
        }
    }

    /**
     * Check whether request is throttled.
     *
     * @return throttled or not
     */
    public boolean isThrottled() {
        boolean throttled = false;
        long now = SystemClock.elapsedRealtime();
        // Calls made while blocked return before being recorded, so they do not extend the window.
        if (now < blockedUntil) {
            return true;
        }
        requestTimes.add(now);
        removeExpired(now);
        if (requestTimes.size() >= maxRequests) {
            // The list is filled in time order, so index 0 is the oldest entry. Dropping it keeps
            // the list from growing while calls are being rejected by the count rule, and that
            // rule does not start the thirty-second block.
            requestTimes.remove(0);
            return true;
        }
        int size = requestTimes.size();
        AppLogger.debug("CallFrequencyController", "request size:" + size);
        // Converts the window count into calls per second. For example, with maxRatePerSecond 2,
        // ten calls within five seconds give 10 * 1000 / 5000 = 2 and trigger the block.
        if ((size * 1000.0f / 5000.0f) >= maxRatePerSecond) {
            throttled = true;
        }
        if (throttled) {
            // 30秒
            blockedUntil = now + 30 * 1000L;
        }
        return throttled;
    }
}
