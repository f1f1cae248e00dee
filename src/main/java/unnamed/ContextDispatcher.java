/*
 * Holds the current Context and passes it to registered listeners. setContext stores the context
 * and calls every listener. addListener registers a listener and calls it at once when a context
 * is already held, so listeners added late still receive it. clearContext drops the context
 * without notifying anyone.
 */
package unnamed;

import android.content.Context;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ContextDispatcher {
    private final Set<ContextListener> listeners = new CopyOnWriteArraySet();
    private volatile Context context;

    public void clearContext() {
        this.context = null;
    }

    public void setContext(Context context) {
        this.context = context;
        Iterator iterator = this.listeners.iterator();

        while (iterator.hasNext()) {
            ContextListener listener = (ContextListener) iterator.next();
            listener.onContextAvailable(context);
        }

    }

    public void addListener(ContextListener listener) {
        this.listeners.add(listener);

        // Reads the volatile field once, so the null check and the callback see the same value.
        Context context = this.context;
        if (context != null) {
            listener.onContextAvailable(context);
        }
    }
}
