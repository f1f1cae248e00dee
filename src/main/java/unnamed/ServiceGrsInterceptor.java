package unnamed;

import com.huawei.hms.framework.common.grs.GrsUtils;
import com.huawei.hms.network.httpclient.Interceptor;
import com.huawei.hms.network.httpclient.Request;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.StringUtils;

import java.io.IOException;

public class ServiceGrsInterceptor extends Interceptor {
    private final String serviceName;
    private final KernelPrivacyStates sessionManager;
    private final RemoteServer configProvider;

    public ServiceGrsInterceptor(String grsKey, KernelPrivacyStates sessionManager, RemoteServer configProvider) {
        this.serviceName = grsKey;
        this.sessionManager = sessionManager;
        this.configProvider = configProvider;
    }

    // Replaces the grs:// url with the server registered for this service.
    @Override
    public Response<ResponseBody> intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        if (request == null) {
            AppLogger.error("Music_Fwk_Init.ServiceGrsInterceptor", "intercept: url must be grs://!");
            throw new IOException("intercept: url must be grs://!");
        } else if (!this.sessionManager.isTermsAgreed() && !this.sessionManager.isCnBaseService()) {
            AppLogger.error("Music_Fwk_Init.ServiceGrsInterceptor", "intercept: terms is not agreed!");
            throw new IOException("intercept: terms is not agreed!");
        } else {
            String url = request.getUrl();
            if (!GrsUtils.isGRSSchema(url)) {
                AppLogger.error("Music_Fwk_Init.ServiceGrsInterceptor", "intercept: intercept: url must be grs://!");
                throw new IOException("intercept: url must be grs://!");
            } else {
                // The server is looked up on every request rather than stored here, so a changed
                // mapping applies to the next call.
                String server = this.configProvider.getServer(this.serviceName);
                if (StringUtils.isEmptyChars(server)) {
                    AppLogger.error("Music_Fwk_Init.ServiceGrsInterceptor", "intercept: can not find grs server by " + this.serviceName);
                    throw new IOException("can not find grs server by " + this.serviceName);
                } else {
                    // Lookup and rewrite fail separately: an empty server stops the request before
                    // rewriting, and an empty rewritten url stops it after.
                    String realUrl = ConfigStrings.rewriteUrl(url, server);
                    if (StringUtils.isEmptyChars(realUrl)) {
                        AppLogger.error("Music_Fwk_Init.ServiceGrsInterceptor", "intercept: can not replace by grs");
                        throw new IOException("intercept: can not replace by grs");
                    } else {
                        // Only the url is replaced, and the builder starts from the original
                        // request.
                        Request newRequest = request.newBuilder().url(realUrl).build();
                        return chain.proceed(newRequest);
                    }
                }
            }
        }
    }
}
