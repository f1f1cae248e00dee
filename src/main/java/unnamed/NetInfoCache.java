package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Network facts of stream requests: the server ip last used per host, and per request.
 */
public final class NetInfoCache {
    private static final Map<String, String> IPS = new ConcurrentHashMap<>();

    private NetInfoCache() {
    }

    public static void saveIp(String host, String ip) {
        if (host != null && ip != null) {
            IPS.put(host, ip);
        }
    }

    public static String getIp(String host) {
        return host != null ? IPS.get(host) : null;
    }

    /**
     * The facts of one request (by its hash): the hosts and ips known now.
     */
    public static Map<String, String> getNetInfo(int requestHash) {
        return new HashMap<>(IPS);
    }
}
