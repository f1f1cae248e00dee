/*
 * Reads and stores the minimum song duration used for filtering, in milliseconds, and announces
 * changes with a local broadcast.
 */
package com.huawei.music.localaudiomanager.utils;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.system.broadcast.SafeBroadcastSender;
import com.huawei.music.framework.core.storage.NameValueManager;

/**
 * 存储最小时间过滤的值
 */
public final class FilterTimeUtils {
    /** 最小时长过滤值的存储key */
    private static final String LEAST_TIME_FILTER = "least_time_filter";

    /**
     * 歌曲最小时间过滤值获取
     *
     * @return 默认为60s
     */
    public static int getFilterTime() {
        // Falls back to 60000 ms when nothing has been stored.
        return NameValueManager.getInt(LEAST_TIME_FILTER, 60000);
    }

    /**
     * 存储添加过来的时间值
     *
     * @param newFilterTime 歌曲最小时间过滤值
     */
    public static void setFilterTime(int newFilterTime) {
        AppLogger.info("DisplayFilterUtils", "setFilterTime,time:" + newFilterTime);
        // The argument is taken as seconds and stored in milliseconds, so 30 becomes 30000; the
        // broadcast is sent after the value is written.
        NameValueManager.putString(LEAST_TIME_FILTER, newFilterTime * 1000 + "");
        SafeBroadcastSender.newBuilder("com.android.mediacenter.TILTER_TIME_CHANGED").buildLocal().send();
    }
}
