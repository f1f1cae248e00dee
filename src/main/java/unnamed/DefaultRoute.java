/*
 * Route provider whose parameter is its own CommonParam, which also supplies the path. The private
 * constructor means instances come only from DefaultRouteCreator. Path and delegate are set on
 * getCommonParam() before the route goes to Router.create, which reads them at that moment.
 */
package unnamed;

public class DefaultRoute implements RouteProvider {
    /**
     * One CommonParam per route; getParam and getPath both read this same object.
     */
    private final CommonParam param = new CommonParam();

    public static class DefaultRouteCreator implements RouteProvider.RouteCreator {
        public DefaultRoute newRoute() {
            return new DefaultRoute();
        }

        @Override // unnamed.RouteProvider.RouteCreator
        public RouteProvider create() {
            return newRoute();
        }
    }

    private DefaultRoute() {
    }

    @Override // unnamed.RouteProvider
    public BundleConsumer getParam() {
        return getCommonParam();
    }

    @Override // unnamed.RouteProvider
    public String getPath() {
        return this.param.getPath();
    }

    public CommonParam getCommonParam() {
        return this.param;
    }
}
