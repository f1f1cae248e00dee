// Stand-in for the UCD GL framework's ucd.ui.framework.core.Renderer (not served): the registry of shader resources.
// Each (owner class, resource name) gets one stable handle. No program is compiled.
package ucd.ui.framework.core;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Renderer {
    private final Context context;
    private final Map<String, Integer> handles = new HashMap<>();
    private boolean initialized;

    public Renderer(Context context) {
        this.context = context;
    }

    public void init() {
        initialized = true;
    }

    public synchronized int getHandle(Class<?> owner, String resourceName) {
        String key = (owner == null ? "" : owner.getName()) + "#" + resourceName;
        Integer handle = handles.get(key);
        if (handle == null) {
            handle = handles.size() + 1;
            handles.put(key, handle);
        }
        return handle;
    }

}
