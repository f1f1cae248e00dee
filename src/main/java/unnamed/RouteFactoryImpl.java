/*
 * Default RouteFactory behind Router. Both methods build a RouteNavigation, and the ungrouped one
 * uses an empty group, so its fragment routes go to the default host activity.
 */
package unnamed;

class RouteFactoryImpl implements Router.RouteFactory {
    RouteFactoryImpl() {
    }

    @Override // unnamed.Router.RouteFactory
    public ContextCallback createGrouped(String group, String path, BundleConsumer param) {
        return new RouteNavigation(group, path, param);
    }

    @Override // unnamed.Router.RouteFactory
    public ContextCallback create(String path, BundleConsumer param) {
        return new RouteNavigation(path, param);
    }
}
