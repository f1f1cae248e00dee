/*
 * Logs HTTP calls passing through the interceptor chain, at a level of detail that can change at
 * any time. Each call reads the level once, logs the request line and, above BASIC, the headers,
 * then times the call and logs the response the same way. At BODY the whole response body is read
 * into memory and logged as UTF-8. It is then replaced by a buffered copy so the caller can still
 * read it.
 */
package com.huawei.music.framework.base.network;

import com.huawei.hms.network.httpclient.Interceptor;
import com.huawei.hms.network.httpclient.Request;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Logs each request and its response: the lines (BASIC), the headers too (HEADERS), and the bodies (BODY).
 */
public class HttpLoggingInterceptor extends Interceptor {
    private final Logger logger;

    /**
     * Volatile so that a setLevel from another thread is seen by the next call. The default, NONE,
     * logs nothing.
     */
    private volatile Level level = Level.NONE;

    public HttpLoggingInterceptor(Logger logger) {
        this.logger = logger;
    }

    public HttpLoggingInterceptor setLevel(Level level) {
        this.level = level;
        return this;
    }

    @Override
    public Response<ResponseBody> intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Read once so that a single call never mixes levels if setLevel runs mid-call.
        Level current = level;
        if (current == Level.NONE) {
            return chain.proceed(request);
        }
        logger.log("--> " + request.getMethod() + " " + request.getUrl());
        if (current != Level.BASIC) {
            logHeaders(request.getHeaders());
        }
        long start = System.nanoTime();
        Response<ResponseBody> response = chain.proceed(request);
        // Converts nanoseconds to milliseconds by truncating; for example, 2,999,999 ns logs as
        // 2ms.
        long tookMs = (System.nanoTime() - start) / 1000000L;
        logger.log("<-- " + response.getCode() + " " + response.getMessage() + " " + response.getUrl() + " (" + tookMs
            + "ms)");
        if (current != Level.BASIC) {
            logHeaders(response.getHeaders());
        }
        if (current != Level.BODY || response.getBody() == null) {
            return response;
        }
        ResponseBody body = response.getBody();
        // Reading the bytes consumes the original body, which is why a rebuilt response holding a
        // BufferedBody is returned instead of the original.
        byte[] bytes = body.bytes();
        logger.log(new String(bytes, StandardCharsets.UTF_8));
        logger.log("<-- END HTTP (" + bytes.length + "-byte body)");
        return response.createBuilder().body(new BufferedBody(body.getContentType(), bytes)).build();
    }

    private void logHeaders(Map<String, List<String>> headers) {
        if (headers == null) {
            return;
        }
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            // Values print in List form, for example "Accept: [text/html]".
            logger.log(entry.getKey() + ": " + entry.getValue());
        }
    }

    /**
     * How much of each call is logged.
     */
    public enum Level {
        NONE,
        BASIC,
        HEADERS,
        BODY
    }

    /**
     * Receives each log line.
     */
    public interface Logger {
        void log(String message);
    }

    private static final class BufferedBody extends ResponseBody {
        private final String contentType;

        private final byte[] bytes;

        BufferedBody(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }

        @Override
        public String getContentType() {
            return contentType;
        }

        @Override
        public long getContentLength() {
            return bytes.length;
        }

        @Override
        public InputStream getInputStream() {
            return new ByteArrayInputStream(bytes);
        }
    }
}
