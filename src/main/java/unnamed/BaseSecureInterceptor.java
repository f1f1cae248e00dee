package unnamed;

import com.huawei.hms.network.httpclient.Interceptor;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.music.framework.core.network.secure.ExtendedSecureInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the interceptors that pass bodies through the secure cipher.
 */
public abstract class BaseSecureInterceptor extends Interceptor {
    protected final ExtendedSecureInterface secureInterface;

    protected BaseSecureInterceptor(ExtendedSecureInterface secureInterface) {
        this.secureInterface = secureInterface;
    }

    /**
     * Only responses that carry a body are processed, and only when a cipher is set.
     */
    protected boolean shouldProcess(Response<ResponseBody> response) {
        return secureInterface != null && response != null && response.getBody() != null;
    }

    /**
     * A copy of the headers whose Content-Length is the new body length.
     */
    protected Map<String, List<String>> buildHeaders(Map<String, List<String>> headers, int contentLength) {
        Map<String, List<String>> result = new LinkedHashMap<>();
        if (headers != null) {
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                if (!"Content-Length".equalsIgnoreCase(entry.getKey())) {
                    result.put(entry.getKey(), new ArrayList<>(entry.getValue()));
                }
            }
        }
        result.put("Content-Length", Collections.singletonList(String.valueOf(contentLength)));
        return result;
    }
}
