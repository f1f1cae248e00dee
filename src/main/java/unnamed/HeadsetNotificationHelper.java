/*
 * Constructing it only writes an init log line; it holds no state.
 */
package unnamed;

import com.huawei.music.common.core.log.AppLogger;

public class HeadsetNotificationHelper {
    public HeadsetNotificationHelper() {
        AppLogger.info("HeadsetNotificationHelper", "init...");
    }

}
