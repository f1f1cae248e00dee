/*
 * Hands out the shared CoreInitializer router, initializing it on first use.
 */
package unnamed;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

/**
 * router执行的公共方法合集
 */
public class RouterHolder {

    private static Map<String, Map<String, RouteMeta>> routeTable = new HashMap<>();
    private static boolean initialized = false;

    public static CoreInitializer getRouter() {
        // First use casts ContextProvider's context to Application, so that context must be the
        // Application instance.
        if (!CoreInitializer.isInitialized()) {
            CoreInitializer.init((Application) ContextProvider.getContext());
        }
        return CoreInitializer.getInstance();
    }

}
