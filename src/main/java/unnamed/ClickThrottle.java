/*
 * Lets a call through only when more than 500 ms have passed since the last call let through.
 */
package unnamed;

import java.util.Calendar;

/**
 * 时间控制
 */
public class ClickThrottle {
    private static long timeBackup = 0;
    private static long timeMarker = 0;
    private static long lastTimeMillis = 0;

    public static boolean isIntervalElapsed() {

        long time = Calendar.getInstance().getTimeInMillis();
        // Absolute difference, so a clock moved back by over 500 ms also passes.
        if (Math.abs(time - lastTimeMillis) > 500) {
            lastTimeMillis = time;
            return true;
        } else {
            return false;
        }
    }
}
