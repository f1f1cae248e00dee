/*
 * Provides one process-wide trace ID. The eager singleton creates a 30-character random string
 * once and logs it at info level, and every getTraceId call returns that same value.
 */
package unnamed;

import com.huawei.music.common.core.log.AppLogger;

/**
 * traceId生成类.
 */
public final class TraceIdHelper {
    private static final String TAG = "TraceidHelper";
    /**
     * 唯一实例.
     */
    private static final TraceIdHelper INSTANCE = new TraceIdHelper();

    /**
     * traceid value.
     */
    private String traceId;

    private TraceIdHelper() {
        // 初始化traceid
        initTraceId();
    }

    /**
     * 实例.
     *
     * @return TraceIdHelper
     */
    public static TraceIdHelper getInstance() {
        return INSTANCE;
    }

    /**
     * traceId生成.
     */
    private void initTraceId() {
        // Called only from the private constructor, so the ID stays fixed for the life of the
        // process.
        traceId = RandomUtils.randomString(30);
        AppLogger.info(TAG, "Init traceid :" + traceId);
    }

    /**
     * 获取traceid.
     *
     * @return traceid
     */
    public String getTraceId() {
        return traceId;
    }
}
