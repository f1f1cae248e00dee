// Stand-in for the UCD GL framework's ucd.ui.framework.core.BufferUtils (not served): fills a buffer object with floats
// (the real one uploads them with glBufferData); the stand-in keeps a copy of the data by buffer id.
package ucd.ui.framework.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class BufferUtils {
    private static final Map<Integer, float[]> BUFFERS = new ConcurrentHashMap<>();

    private BufferUtils() {
    }

    public static void fill(int bufferId, float[] data) {
        BUFFERS.put(bufferId, data == null ? new float[0] : data.clone());
    }
}
