package unnamed;

import java.util.List;
import java.util.Map;

/**
 * HTTP header lookups.
 */
public final class HeaderUtils {
    private HeaderUtils() {
    }

    /**
     * The first value of the header, matched ignoring case; null when absent.
     */
    public static String getHeader(Map<String, List<String>> headers, String name) {
        if (headers == null) {
            return null;
        }
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            if (name.equalsIgnoreCase(entry.getKey()) && entry.getValue() != null && !entry.getValue().isEmpty()) {
                return entry.getValue().get(0);
            }
        }
        return null;
    }
}
