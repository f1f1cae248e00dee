/*
 * Immutable holder of one proxy's address and login: all four fields are final and set once by the
 * constructor, which stores nulls and any port number as given, without checking them.
 */
package unnamed;

/**
 * A SOCKS proxy to route the network requests through: host, port and credentials.
 */
public class ProxyParams {
    private final String host;

    private final int port;

    private final String userName;

    private final String password;

    public ProxyParams(String host, int port, String userName, String password) {
        this.host = host;
        this.port = port;
        this.userName = userName;
        this.password = password;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }
}
