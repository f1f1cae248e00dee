/*
 * Entry point that turns a RouteProvider into a navigation callback through one static factory
 * shared by all calls.
 */
package unnamed;

public class Router {
    private static final RouteFactory factory = new RouteFactoryImpl();

    public interface RouteFactory {
        ContextCallback create(String path, BundleConsumer param);

        ContextCallback createGrouped(String group, String path, BundleConsumer param);
    }

    private static RouteFactory getFactory() {
        return factory;
    }

    /**
     * When the provider's parameter is a CommonParam, its path, title (as the group) and delegate
     * are used; otherwise the provider's own path and param are used. DefaultRoute always takes
     * the first branch. getParam is called more than once, so it should keep returning the same
     * object.
     */
    public static <T extends BundleConsumer> ContextCallback create(RouteProvider<T> routeProvider) {
        if (routeProvider.getParam() instanceof CommonParam) {
            CommonParam commonParam = (CommonParam) routeProvider.getParam();
            return getFactory().createGrouped(commonParam.getTitle(), commonParam.getPath(), commonParam.getParam());
        }
        return getFactory().create(routeProvider.getPath(), routeProvider.getParam());
    }
}
