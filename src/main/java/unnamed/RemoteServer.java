package unnamed;

import java.util.Map;

/**
 * Resolves the addresses of the online servers.
 */
public interface RemoteServer {
    String syncGetUrl(String server);

    void asyncGetUrls(String[] servers, ResponseCallback<Map<String, String>> callback);

    default String getServer(String server) {
        return syncGetUrl(server);
    }
}
