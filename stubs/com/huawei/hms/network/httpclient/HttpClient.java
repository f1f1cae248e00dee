// Stand-in for HMS Network Kit's com.huawei.hms.network.httpclient.HttpClient (not served): sends requests through
// java.net.HttpURLConnection, after the added interceptors.
package com.huawei.hms.network.httpclient;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public class HttpClient {
    private static final ExecutorService DISPATCHER = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "HttpClient-dispatcher");
        thread.setDaemon(true);
        return thread;
    });

    private final List<Interceptor> interceptors;
    private final HostnameVerifier hostnameVerifier;
    private final SSLSocketFactory sslSocketFactory;
    private final Proxy proxy;
    private final String options;
    private final int connectTimeout;
    private final int readTimeout;

    HttpClient(Builder builder) {
        this.interceptors = Collections.unmodifiableList(new ArrayList<>(builder.interceptors));
        this.hostnameVerifier = builder.hostnameVerifier;
        this.sslSocketFactory = builder.sslSocketFactory;
        this.proxy = builder.proxy;
        this.options = builder.options;
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
    }

    public Request.Builder newRequest() {
        return new Request.Builder().options(options);
    }

    public Submit<ResponseBody> newSubmit(Request request) {
        return new HttpSubmit(this, request);
    }

    public static class Builder {
        private final List<Interceptor> interceptors = new ArrayList<>();
        private HostnameVerifier hostnameVerifier;
        private SSLSocketFactory sslSocketFactory;
        private Proxy proxy;
        private String options;
        private int connectTimeout = 10000;
        private int readTimeout = 10000;

        public Builder() {
        }

        public Builder addInterceptor(Interceptor interceptor) {
            if (interceptor != null) {
                interceptors.add(interceptor);
            }
            return this;
        }

        public Builder hostnameVerifier(HostnameVerifier verifier) {
            this.hostnameVerifier = verifier;
            return this;
        }

        /**
         * The trust manager argument is ignored in this stub, which only sets the socket factory
         * on HTTPS connections; Network Kit's client keeps the trust manager along with the
         * factory.
         */
        public Builder sslSocketFactory(SSLSocketFactory factory, X509TrustManager trustManager) {
            this.sslSocketFactory = factory;
            return this;
        }

        public Builder proxy(Proxy proxy) {
            this.proxy = proxy;
            return this;
        }

        public Builder options(String options) {
            this.options = options;
            return this;
        }

        public Builder connectTimeout(int millis) {
            this.connectTimeout = millis;
            return this;
        }

        public Builder readTimeout(int millis) {
            this.readTimeout = millis;
            return this;
        }

        public HttpClient build() {
            return new HttpClient(this);
        }
    }

    /** One call: the interceptors in order, then the request over HttpURLConnection. */
    static final class HttpSubmit extends Submit<ResponseBody> {
        private final HttpClient client;
        private final Request originalRequest;
        private final FinishedInfo finishedInfo = new FinishedInfo();
        private volatile boolean canceled;
        private volatile boolean executed;
        private volatile HttpURLConnection connection;

        HttpSubmit(HttpClient client, Request request) {
            this.client = client;
            this.originalRequest = request;
        }

        @Override
        public Request request() {
            return originalRequest;
        }

        @Override
        public Response<ResponseBody> execute() throws IOException {
            synchronized (this) {
                if (executed) {
                    throw new IllegalStateException("Already executed");
                }
                executed = true;
            }
            finishedInfo.times.callStart = System.currentTimeMillis();
            finishedInfo.url = originalRequest.getUrl();
            try {
                Response<ResponseBody> response = new RealChain(0).proceed(originalRequest);
                finishedInfo.response = response;
                return response;
            } finally {
                finishedInfo.times.callEnd = System.currentTimeMillis();
            }
        }

        @Override
        public void enqueue(Callback<ResponseBody> callback) {
            DISPATCHER.execute(() -> {
                Response<ResponseBody> response;
                try {
                    response = execute();
                } catch (Throwable throwable) {
                    callback.onFailure(this, throwable);
                    return;
                }
                try {
                    callback.onResponse(this, response);
                } catch (IOException e) {
                    callback.onFailure(this, e);
                }
            });
        }

        @Override
        public void cancel() {
            canceled = true;
            HttpURLConnection conn = connection;
            if (conn != null) {
                conn.disconnect();
            }
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        @Override
        public boolean isExecuted() {
            return executed;
        }

        @Override
        public RequestFinishedInfo getRequestFinishedInfo() {
            return executed ? finishedInfo : null;
        }

        @Override
        public Submit<ResponseBody> clone() {
            return new HttpSubmit(client, originalRequest);
        }

        private final class RealChain extends Interceptor.Chain {
            private final int index;
            private Request current;

            RealChain(int index) {
                this.index = index;
            }

            @Override
            public Request request() {
                return current == null ? originalRequest : current;
            }

            @Override
            public Response<ResponseBody> proceed(Request request) throws IOException {
                current = request;
                if (index < client.interceptors.size()) {
                    RealChain next = new RealChain(index + 1);
                    next.current = request;
                    return client.interceptors.get(index).intercept(next);
                }
                return send(request);
            }
        }

        private Response<ResponseBody> send(Request request) throws IOException {
            if (canceled) {
                throw new IOException("Canceled");
            }
            URL url = new URL(request.getUrl());
            finishedInfo.url = request.getUrl();
            finishedInfo.host = url.getHost();
            Times times = finishedInfo.times;
            times.connectStart = System.currentTimeMillis();
            URLConnection urlConnection = client.proxy != null ? url.openConnection(client.proxy) : url.openConnection();
            if (!(urlConnection instanceof HttpURLConnection)) {
                throw new IOException("not an http url: " + request.getUrl());
            }
            HttpURLConnection conn = (HttpURLConnection) urlConnection;
            connection = conn;
            if (conn instanceof HttpsURLConnection) {
                if (client.sslSocketFactory != null) {
                    ((HttpsURLConnection) conn).setSSLSocketFactory(client.sslSocketFactory);
                }
                if (client.hostnameVerifier != null) {
                    ((HttpsURLConnection) conn).setHostnameVerifier(client.hostnameVerifier);
                }
            }
            conn.setConnectTimeout(client.connectTimeout);
            conn.setReadTimeout(client.readTimeout);
            conn.setRequestMethod(request.getMethod());
            conn.setInstanceFollowRedirects(true);
            times.requestHeadersStart = System.currentTimeMillis();
            for (Map.Entry<String, List<String>> header : request.getHeaders().entrySet()) {
                for (String value : header.getValue()) {
                    conn.addRequestProperty(header.getKey(), value);
                }
            }
            RequestBody body = request.getBody();
            if (body != null) {
                if (body.contentType() != null) {
                    conn.setRequestProperty("Content-Type", body.contentType());
                }
                conn.setDoOutput(true);
                conn.connect();
                times.connectEnd = System.currentTimeMillis();
                times.requestBodyStart = times.connectEnd;
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.body());
                }
                times.requestBodyEnd = System.currentTimeMillis();
            }
            times.requestHeadersEnd = System.currentTimeMillis();
            times.responseHeadersStart = times.requestHeadersEnd;
            int code = conn.getResponseCode();
            times.responseHeadersEnd = System.currentTimeMillis();
            if (times.connectEnd == 0) {
                times.connectEnd = times.responseHeadersEnd;
            }
            Map<String, List<String>> headers = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> entry : conn.getHeaderFields().entrySet()) {
                if (entry.getKey() != null) {
                    headers.put(entry.getKey(), entry.getValue());
                }
            }
            InputStream stream = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            times.responseBodyStart = System.currentTimeMillis();
            // A response without a body (e.g. an error with none) reads as empty.
            ResponseBody responseBody = new StreamBody(conn.getContentType(), conn.getContentLengthLong(),
                    new FilterInputStream(stream == null ? new ByteArrayInputStream(new byte[0]) : stream) {
                        @Override
                        public void close() throws IOException {
                            times.responseBodyEnd = System.currentTimeMillis();
                            super.close();
                        }
                    });
            return new Response.Builder<ResponseBody>()
                    .code(code)
                    .message(conn.getResponseMessage())
                    .headers(headers)
                    .body(responseBody)
                    .url(request.getUrl())
                    .build();
        }
    }

    static final class StreamBody extends ResponseBody {
        private final String contentType;
        private final long contentLength;
        private final InputStream stream;

        StreamBody(String contentType, long contentLength, InputStream stream) {
            this.contentType = contentType;
            this.contentLength = contentLength;
            this.stream = stream;
        }

        @Override
        public String getContentType() {
            return contentType;
        }

        @Override
        public long getContentLength() {
            return contentLength;
        }

        @Override
        public InputStream getInputStream() {
            return stream;
        }
    }

    static final class Times extends RequestFinishedInfo.MetricsTime {
        volatile long callStart;
        volatile long connectStart;
        volatile long connectEnd;
        volatile long requestHeadersStart;
        volatile long requestHeadersEnd;
        volatile long requestBodyStart;
        volatile long requestBodyEnd;
        volatile long responseHeadersStart;
        volatile long responseHeadersEnd;
        volatile long responseBodyStart;
        volatile long responseBodyEnd;
        volatile long callEnd;

        @Override
        public long getCallStartTime() {
            return callStart;
        }

        // HttpURLConnection resolves the name inside connect, so DNS is counted within the connect phase.
        @Override
        public long getDnsStartTime() {
            return connectStart;
        }

        @Override
        public long getDnsEndTime() {
            return connectStart;
        }

        @Override
        public long getConnectStartTime() {
            return connectStart;
        }

        @Override
        public long getSecureConnectStartTime() {
            return connectStart;
        }

        @Override
        public long getSecureConnectEndTime() {
            return connectEnd;
        }

        @Override
        public long getConnectEndTime() {
            return connectEnd;
        }

        @Override
        public long getConnectionAcquiredTime() {
            return connectEnd;
        }

        @Override
        public long getConnectionReleasedTime() {
            return responseBodyEnd;
        }

        @Override
        public long getRequestHeadersStartTime() {
            return requestHeadersStart;
        }

        @Override
        public long getRequestHeadersEndTime() {
            return requestHeadersEnd;
        }

        @Override
        public long getRequestBodyStartTime() {
            return requestBodyStart;
        }

        @Override
        public long getRequestBodyEndTime() {
            return requestBodyEnd;
        }

        @Override
        public long getResponseHeadersStartTime() {
            return responseHeadersStart;
        }

        @Override
        public long getResponseHeadersEndTime() {
            return responseHeadersEnd;
        }

        @Override
        public long getResponseBodyStartTime() {
            return responseBodyStart;
        }

        @Override
        public long getResponseBodyEndTime() {
            return responseBodyEnd;
        }

        @Override
        public long getCallEndTime() {
            return callEnd;
        }

        @Override
        public long getTotalTime() {
            return callEnd - callStart;
        }
    }

    static final class FinishedInfo extends RequestFinishedInfo {
        final Times times = new Times();
        volatile String url;
        volatile String host;
        volatile Response response;
        private final Metrics metrics = new Metrics() {
            @Override
            public String getProtocol() {
                return "http/1.1";
            }

            @Override
            public String getSuccessIp() {
                // HttpURLConnection does not tell which address it connected to.
                return "";
            }

            @Override
            public String getDnsType() {
                return "Local";
            }

            @Override
            public int getDnsCache() {
                return 0;
            }
        };

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public String getHost() {
            return host;
        }

        @Override
        public String getNetworkSdkType() {
            return "type_urlconnection";
        }

        @Override
        public Response getResponse() {
            return response;
        }

        @Override
        public Metrics getMetrics() {
            return metrics;
        }

        @Override
        public MetricsTime getMetricsTime() {
            return times;
        }
    }
}
