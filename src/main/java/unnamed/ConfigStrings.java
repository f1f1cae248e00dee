package unnamed;

/**
 * Addresses of the online services as GRS urls ("grs://KEY/path"), and their rewriting once GRS has given
 * the server of a key.
 */
public final class ConfigStrings {
    private static final String GRS_SCHEMA = "grs://";

    private ConfigStrings() {
    }

    /**
     * The GRS url of a service key, e.g. "grs://ROOT".
     */
    public static String lookup(String key) {
        return GRS_SCHEMA + key;
    }

    /**
     * "grs://KEY/a/b?c" with server "https://host" gives "https://host/a/b?c"; a url that is not a GRS url or
     * an empty server gives "".
     */
    public static String rewriteUrl(String url, String server) {
        if (url == null || server == null || server.isEmpty() || !url.startsWith(GRS_SCHEMA)) {
            return "";
        }
        String rest = url.substring(GRS_SCHEMA.length());
        int pathStart = rest.indexOf('/');
        String path = pathStart < 0 ? "" : rest.substring(pathStart);
        String base = server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
        return base + path;
    }
}
