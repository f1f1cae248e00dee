package unnamed;

/**
 * Log tags that tell instances apart.
 */
public final class LogTagUtils {
    private LogTagUtils() {
    }

    public static String createTag(Object owner) {
        return owner.getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(owner));
    }
}
