package unnamed;

/**
 * Gives the interceptors that send requests to the resolved servers.
 */
public interface GrsManager {
    InterceptorFactory getInterceptorFactory();
}
