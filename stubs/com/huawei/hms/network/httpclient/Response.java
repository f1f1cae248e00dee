// Stand-in for HMS Network Kit's com.huawei.hms.network.httpclient.Response (not served): code, message, headers and body.
package com.huawei.hms.network.httpclient;

import java.io.Closeable;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Response<T> implements Closeable {
    private final int code;
    private final String message;
    private final Map<String, List<String>> headers;
    private final T body;
    private final String url;

    Response(Builder<T> builder) {
        this.code = builder.code;
        this.message = builder.message;
        this.headers = builder.headers;
        this.body = builder.body;
        this.url = builder.url;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public T getBody() {
        return body;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public boolean isOK() {
        return isSuccessful();
    }

    public Builder<T> createBuilder() {
        return new Builder<T>().code(code).message(message).headers(headers).body(body).url(url);
    }

    @Override
    public void close() throws IOException {
        if (body instanceof Closeable) {
            ((Closeable) body).close();
        }
    }

    public static class Builder<T> {
        private int code;
        private String message;
        private Map<String, List<String>> headers = new LinkedHashMap<>();
        private T body;
        private String url;

        public Builder<T> code(int code) {
            this.code = code;
            return this;
        }

        public Builder<T> message(String message) {
            this.message = message;
            return this;
        }

        public Builder<T> headers(Map<String, List<String>> headers) {
            this.headers = headers == null ? new LinkedHashMap<>() : headers;
            return this;
        }

        public Builder<T> body(T body) {
            this.body = body;
            return this;
        }

        public Builder<T> url(String url) {
            this.url = url;
            return this;
        }

        public Response<T> build() {
            return new Response<>(this);
        }
    }
}
