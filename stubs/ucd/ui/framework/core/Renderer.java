// Stand-in for the UCD GL framework's ucd.ui.framework.core.Renderer (not served): the registry of shader resources.
// Each (owner class, resource name) gets one stable handle; the resource text (e.g. a GLSL asset) is read from the app
// assets when it exists. No program is compiled.
package ucd.ui.framework.core;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Renderer {
    private final Context context;
    private final Map<String, Integer> handles = new HashMap<>();
    private final Map<Integer, String> sources = new HashMap<>();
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
            sources.put(handle, readAsset(resourceName));
        }
        return handle;
    }

    private String readAsset(String name) {
        if (context == null || name == null) {
            return null;
        }
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
