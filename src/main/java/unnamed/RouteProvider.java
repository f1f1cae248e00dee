/*
 * Pairs a route path with a parameter object of type T; RouteCreator builds providers, as
 * Routes.defaultCreator does for DefaultRoute.
 */
package unnamed;

public interface RouteProvider<T extends BundleConsumer> {

    public interface RouteCreator<N extends RouteProvider> {
        N create();
    }

    T getParam();

    String getPath();
}
