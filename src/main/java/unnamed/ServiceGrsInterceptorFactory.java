/*
 * Makes a ServiceGrsInterceptor for each GRS key. All of them share one privacy state source and
 * one server lookup.
 */
package unnamed;

import com.huawei.hms.network.httpclient.Interceptor;

public class ServiceGrsInterceptorFactory implements InterceptorFactory {
    private final KernelPrivacyStates sessionManager;
    private final RemoteServer configProvider;

    public ServiceGrsInterceptorFactory(KernelPrivacyStates sessionManager, RemoteServer configProvider) {
        this.sessionManager = sessionManager;
        this.configProvider = configProvider;
    }

    @Override
    public Interceptor createInterceptor(String grsKey) {
        // Returns a new interceptor on every call, with nothing cached by key.
        return new ServiceGrsInterceptor(grsKey, this.sessionManager, this.configProvider);
    }
}
