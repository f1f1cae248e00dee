/*
 * Lets the context handed to RouteNavigation.onContextReady take over a route; returning true
 * stops that navigation.
 */
package unnamed;

public interface RouteInterceptor {
    boolean intercept(String path, BundleConsumer param);
}
