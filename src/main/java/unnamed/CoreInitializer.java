/*
 * Routes paths to pages. init loads the route table once into a map, build wraps a path in a
 * RouteRequest, and navigate or resolvePage look the path up, load its destination class and
 * choose by type. Activities get an intent, which navigate starts on the UI thread and resolvePage
 * returns. Fragments are built by the request, and providers are created once per class,
 * initialized with the application and cached. getInstance throws until init has run, and reset
 * clears the table and cache so init loads again.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.facade.template.ILogger;
import com.alibaba.android.arouter.routes.MusicRouteTable;
import com.huawei.music.common.core.utils.BackgroundTaskUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The router: loads the route table on init, builds route requests by path and carries them out
 * (starts the activity, creates the fragment, or creates the service once and hands it out).
 */
public final class CoreInitializer {
    private static final String TAG = "ARouter";

    private static final CoreInitializer INSTANCE = new CoreInitializer();

    /**
     * Volatile so that isInitialized and getInstance, which take no lock, see the value the
     * synchronized init wrote.
     */
    private static volatile boolean initialized;

    private static ILogger logger = new ARouterLogger();

    /**
     * Set by init and null before it; used as the fallback context for navigation, for intents
     * built by resolvePage and for provider init.
     */
    private static Application application;

    private final Map<String, RouteMeta> routes = new HashMap<>();

    /**
     * Created providers keyed by destination class, filled under getProvider's lock and emptied by
     * reset.
     */
    private final Map<Class<?>, IProvider> providers = new HashMap<>();

    private CoreInitializer() {
    }

    public static synchronized void reset() {
        initialized = false;
        INSTANCE.routes.clear();
        INSTANCE.providers.clear();
    }

    public static void setLogger(ILogger routerLogger) {
        if (routerLogger != null) {
            logger = routerLogger;
        }
    }

    /**
     * Later calls return at once, so an application passed again is ignored until reset.
     */
    public static synchronized void init(Application app) {
        if (initialized) {
            return;
        }
        application = app;
        new MusicRouteTable().loadInto(INSTANCE.routes);
        // Set only after the table is filled, so a caller that sees true through getInstance also
        // sees the loaded routes.
        initialized = true;
        logger.info(TAG, "init: " + INSTANCE.routes.size() + " routes");
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static CoreInitializer getInstance() {
        if (!initialized) {
            throw new IllegalStateException("ARouter::Init::Invoke init(context) first!");
        }
        return INSTANCE;
    }

    /**
     * The path is not checked against the table here; an unknown path only shows when the request
     * is navigated.
     */
    public RouteRequest build(String path) {
        if (path == null || path.isEmpty()) {
            throw new IllegalArgumentException("ARouter::Parameter is invalid!");
        }
        return new RouteRequest(this, path);
    }

    /**
     * route, withPath and getRoute are other names for build.
     */
    public RouteRequest route(String path) {
        return build(path);
    }

    public RouteRequest withPath(String path) {
        return build(path);
    }

    public RouteRequest getRoute(String path) {
        return build(path);
    }

    /**
     * The route of the path, or null when the table has none.
     */
    public RouteMeta findRoute(String path) {
        return routes.get(path);
    }

    /**
     * Returns null for an unknown path, a missing class, an unsupported type and every activity
     * start; otherwise the fragment or provider.
     */
    Object navigate(RouteRequest request, Context context, int requestCode) {
        RouteMeta meta = routes.get(request.getPath());
        if (meta == null) {
            logger.warning(TAG, "There is no route match the path [" + request.getPath() + "]");
            return null;
        }
        Class<?> destination;
        try {
            destination = meta.getDestination();
        } catch (ClassNotFoundException e) {
            logger.error(TAG, "route class missing: " + meta);
            return null;
        }
        Context current = context == null ? application : context;
        if (Activity.class.isAssignableFrom(destination)) {
            Intent intent = request.buildIntent(current, destination);
            // The start is posted to the UI thread and not awaited, so navigate returns null at
            // once whatever thread calls it.
            BackgroundTaskUtils.runOnUiThread(() -> startActivity(current, intent, requestCode));
            return null;
        }
        return createPage(meta, destination, request);
    }

    /**
     * Unlike navigate, this builds an activity's intent with the application context and returns
     * it without starting it; an unknown path gives null with no log.
     */
    Object resolvePage(RouteRequest request) {
        RouteMeta meta = routes.get(request.getPath());
        if (meta == null) {
            return null;
        }
        try {
            Class<?> destination = meta.getDestination();
            if (Activity.class.isAssignableFrom(destination)) {
                return request.buildIntent(application, destination);
            }
            return createPage(meta, destination, request);
        } catch (ClassNotFoundException e) {
            logger.error(TAG, "route class missing: " + meta);
            return null;
        }
    }

    private Object createPage(RouteMeta meta, Class<?> destination, RouteRequest request) {
        try {
            if (Fragment.class.isAssignableFrom(destination)) {
                return request.buildFragment(destination);
            }
            if (IProvider.class.isAssignableFrom(destination)) {
                return getProvider(destination);
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            logger.error(TAG, "can not create " + meta + ": " + e);
            return null;
        }
        logger.warning(TAG, "unsupported route type: " + meta);
        return null;
    }

    /**
     * Synchronized so two callers asking at once share one instance; a provider is cached only
     * after init returns, so one whose init throws is created again next time.
     */
    private synchronized IProvider getProvider(Class<?> destination) throws ReflectiveOperationException {
        IProvider provider = providers.get(destination);
        if (provider == null) {
            provider = (IProvider) destination.getDeclaredConstructor().newInstance();
            provider.init(application);
            providers.put(destination, provider);
        }
        return provider;
    }

    private static void startActivity(Context context, Intent intent, int requestCode) {
        // Only a non-negative requestCode with an Activity context asks for a result; e.g. -1, or
        // the application context, gives a plain start.
        if (requestCode >= 0 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }
}
