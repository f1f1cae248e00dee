package unnamed;

import com.huawei.hms.network.httpclient.HttpClient;
import com.huawei.hms.network.httpclient.Interceptor;
import com.huawei.hms.network.restclient.RestClient;

/**
 * Api of an online service: its interfaces are served by a RestClient on the service url, through an
 * HttpClient that runs the manager's request interceptors and then the service's GRS interceptor.
 */
public class RemoteNetworkApi extends NetworkApi {
    private final int apiVersion;

    private final RestClient restClient;

    public RemoteNetworkApi(String serviceUrl, int apiVersion, NetworkManager manager, Interceptor serviceInterceptor) {
        this.apiVersion = apiVersion;
        HttpClient.Builder builder = NetworkUtil.buildHttpClient();
        for (Interceptor interceptor : manager.getRequestInterceptors()) {
            builder.addInterceptor(interceptor);
        }
        if (serviceInterceptor != null) {
            builder.addInterceptor(serviceInterceptor);
        }
        this.restClient = new RestClient.Builder().baseUrl(serviceUrl).httpClient(builder.build()).build();
    }

    @Override
    public <T> T createService(Class<T> clazz) {
        return restClient.create(clazz);
    }

    @Override
    public int getApiVersion() {
        return apiVersion;
    }
}
