package unnamed;

/**
 * Masks the middle of a value for logs.
 */
public final class MaskUtils {
    private MaskUtils() {
    }

    /**
     * Keeps the first head and last tail characters and replaces the rest with '*'; a value too short to keep
     * both ends is masked whole.
     */
    public static String mask(String value, int head, int tail) {
        if (value == null || value.isEmpty()) {
            return value;
        }
        int length = value.length();
        StringBuilder builder = new StringBuilder(length);
        if (length <= head + tail) {
            for (int i = 0; i < length; i++) {
                builder.append('*');
            }
            return builder.toString();
        }
        builder.append(value, 0, head);
        for (int i = head; i < length - tail; i++) {
            builder.append('*');
        }
        builder.append(value, length - tail, length);
        return builder.toString();
    }
}
