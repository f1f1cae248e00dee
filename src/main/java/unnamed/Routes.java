/*
 * Shared creator for DefaultRoute; each create call makes a new route.
 */
package unnamed;

public class Routes {
    public static final RouteProvider.RouteCreator<DefaultRoute> defaultCreator = new DefaultRoute.DefaultRouteCreator();
}
