package unnamed;

import com.huawei.hms.network.httpclient.Interceptor;

/**
 * Builds the network interceptor for a grs key.
 */
public interface InterceptorFactory {
    Interceptor createInterceptor(String grsKey);
}
