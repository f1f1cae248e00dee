package unnamed;

/**
 * Portal (online service region) of songs and caches. Online portals have positive ids; this build
 * has no online service, so the current portal is 0 (none).
 */
public final class PortalUtils {
    private static final int CURRENT_PORTAL = 0;

    private PortalUtils() {
    }

    public static String getPortalId() {
        return String.valueOf(CURRENT_PORTAL);
    }

    public static boolean isValidPortal(int portal) {
        return portal > 0;
    }

    /**
     * A song's portal is supported when it is the current one or has none.
     */
    public static boolean isPortalSupported(int portal) {
        return portal <= 0 || portal == CURRENT_PORTAL;
    }
}
