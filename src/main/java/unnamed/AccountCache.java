package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Values cached for the signed-in account; cleared on sign-out or a VIP change.
 */
public final class AccountCache {
    private static final Map<String, Object> CACHE = new ConcurrentHashMap<>();

    private AccountCache() {
    }

    public static void clear() {
        CACHE.clear();
    }
}
