package unnamed;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Recent play errors (time and code) and the short description reports give a code.
 */
public final class PlayErrorHelper {
    private static final int MAX_RECORDS = 20;

    private static final Deque<long[]> RECORDS = new ArrayDeque<>();

    private PlayErrorHelper() {
    }

    /**
     * @param fromPlayer true for errors of the player, false for download or stream errors
     */
    public static synchronized void recordError(long time, int errorCode, boolean fromPlayer) {
        if (RECORDS.size() >= MAX_RECORDS) {
            RECORDS.removeFirst();
        }
        RECORDS.addLast(new long[] {time, errorCode, fromPlayer ? 1 : 0});
    }

    public static String getErrorDesc(int errorCode) {
        if (errorCode == 0) {
            return "success";
        }
        if (errorCode <= -16800000 && errorCode > -16900000) {
            return "play_error";
        }
        return errorCode < 0 ? "network_or_io_error" : "media_error";
    }
}
