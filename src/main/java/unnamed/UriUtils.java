package unnamed;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Uri helpers.
 */
public final class UriUtils {
    private UriUtils() {
    }

    /**
     * The query parameters of an opaque-safe hierarchical uri, first value of each name; empty when
     * the uri has none.
     */
    public static Map<String, String> getQueryParameters(Uri uri) {
        Map<String, String> params = new LinkedHashMap<>();
        if (uri == null || uri.isOpaque()) {
            return params;
        }
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }
}
