package unnamed;

import android.content.Context;

/**
 * Context callback
 */
public interface ContextCallback {
    /**
     * Callback function
     *
     * @param context context
     */
    void onContextReady(Context context);
}
