/*
 * Returns the application context by asking AppContextHolder on each call; it keeps no state.
 */
package unnamed;

import android.content.Context;

/**
 * Gives the application context.
 */
public final class ContextProvider {
    private ContextProvider() {
    }

    public static Context getContext() {
        return AppContextHolder.getContext();
    }
}
