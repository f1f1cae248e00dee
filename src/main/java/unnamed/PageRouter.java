package unnamed;

/**
 * Entry to the page router for screens that open a page by path.
 */
public final class PageRouter {
    private static final PageRouter INSTANCE = new PageRouter();

    private PageRouter() {
    }

    public static PageRouter getInstance() {
        return INSTANCE;
    }

    public RouteRequest build(String path) {
        return RouterHolder.getRouter().build(path);
    }

    public RouteRequest withPath(String path) {
        return build(path);
    }
}
