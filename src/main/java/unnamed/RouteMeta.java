package unnamed;

/**
 * One entry of the route table: a path and the class (activity, fragment or service) it opens.
 */
public class RouteMeta {
    private final String path;

    private final String className;

    public RouteMeta(String path, String className) {
        this.path = path;
        this.className = className;
    }

    public static RouteMeta build(String path, String className) {
        return new RouteMeta(path, className);
    }

    public String getPath() {
        return path;
    }

    public String getClassName() {
        return className;
    }

    /**
     * The path's first segment, e.g. "library" for "/library/fragment/x".
     */
    public String getGroup() {
        String[] split = path.split("/");
        return split.length > 1 ? split[1] : "";
    }

    public Class<?> getDestination() throws ClassNotFoundException {
        return Class.forName(className);
    }

    @Override
    public String toString() {
        return "RouteMeta{path='" + path + "', class=" + className + '}';
    }
}
