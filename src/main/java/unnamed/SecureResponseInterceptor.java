/*
 * A network interceptor that replaces a processed response's body with the bytes returned by the
 * secure interface's encrypt, then rebuilds the response with adjusted headers. Responses rejected
 * by shouldProcess pass through unchanged. A failed response has its body closed and is passed on
 * with an empty body, and an encrypt failure becomes an IOException.
 */
package unnamed;

import com.huawei.hms.network.base.common.MediaType;
import com.huawei.hms.network.base.common.ResponseBodyProviders;
import com.huawei.hms.network.httpclient.Interceptor;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.framework.core.network.secure.ExtendedSecureInterface;
import com.huawei.music.framework.core.network.secure.ISecureInterface;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * 响应安全处理类
 *
 */
public class SecureResponseInterceptor extends BaseSecureInterceptor {
    public SecureResponseInterceptor(ExtendedSecureInterface secure) {
        super(secure);
    }

    @Override
    public Response<ResponseBody> intercept(Interceptor.Chain chain) throws IOException {
        Response<ResponseBody> response = chain.proceed(chain.request());

        if (!shouldProcess(response)) {
            return response;
        }

        Map<String, List<String>> headers = response.getHeaders();

        // Read from the original headers before the body is replaced, because it decides below
        // whether the encoding and length headers are dropped.
        boolean isGzipResp = "gzip".equalsIgnoreCase(
            HeaderUtils.getHeader(headers, "Content-Encoding"));

        // Only successful responses are read; reading consumes the body, which is replaced below.
        final byte[] bytes =
            response.isSuccessful() ? response.getBody().bytes() : null;
        if (!response.isSuccessful() && response.getBody() != null) {
            response.getBody().close();
        }
        byte[] cipherBytes = bytes;
        // An empty or unread body is passed on as an empty array rather than being encrypted.
        if (ArrayUtils.isEmpty(bytes)) {
            cipherBytes = ArrayUtils.emptyByteArray();
        } else {
            // 响应加密
            try {
                cipherBytes = secureInterface.encrypt(bytes);
            } catch (ISecureInterface.SecureException e) {
                AppLogger.error("Music_Fwk.SecureNetInterceptor", "encrypt body fail.");
                throw new IOException("encrypt body fail.", e);
            }
        }

        ByteArrayInputStream bis = new ByteArrayInputStream(cipherBytes);
        // The headers are rebuilt around the encrypted length, not the original body size.
        Map<String, List<String>> requestHeaders = buildHeaders(headers, cipherBytes.length);

        if (isGzipResp) {
            requestHeaders.remove("Content-Encoding");
            requestHeaders.remove("Content-Length");
        }

        // A missing Content-Type gives a null media type, and the body length given is the size of
        // the encrypted bytes.
        String contentType = HeaderUtils.getHeader(headers, "Content-Type");
        return response.createBuilder()
            .body(
                ResponseBodyProviders.create(
                    contentType != null ? MediaType.parse(contentType) : null,
                    cipherBytes.length, bis))
            .headers(requestHeaders)
            .build();
    }
}
