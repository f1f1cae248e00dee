package unnamed;

import android.content.Context;

/**
 * Told by ContextDispatcher when a context becomes available.
 */
public interface ContextListener {
    void onContextAvailable(Context context);
}
