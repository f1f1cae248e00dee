// Stand-in for HMS Network Kit's com.huawei.hms.network.restclient.RestClient (not served): makes an implementation of
// an annotated service interface. Each method (@GET/@POST with a relative url; parameters @Query, @Header, @Body)
// returns a Submit<T> over the HttpClient; bodies are sent and read as JSON with Gson (a ResponseBody result stays raw).
package com.huawei.hms.network.restclient;

import com.google.gson.Gson;
import com.huawei.hms.network.httpclient.Callback;
import com.huawei.hms.network.httpclient.HttpClient;
import com.huawei.hms.network.httpclient.Request;
import com.huawei.hms.network.httpclient.RequestBody;
import com.huawei.hms.network.httpclient.RequestFinishedInfo;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.network.httpclient.Submit;
import com.huawei.hms.network.restclient.anno.Body;
import com.huawei.hms.network.restclient.anno.GET;
import com.huawei.hms.network.restclient.anno.Header;
import com.huawei.hms.network.restclient.anno.POST;
import com.huawei.hms.network.restclient.anno.Query;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class RestClient {
    private static final String JSON = "application/json; charset=UTF-8";

    private final String baseUrl;
    private final HttpClient httpClient;
    private final Gson gson = new Gson();

    RestClient(Builder builder) {
        this.baseUrl = builder.baseUrl;
        this.httpClient = builder.httpClient != null ? builder.httpClient : new HttpClient.Builder().build();
    }

    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[] {service},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        switch (method.getName()) {
                            case "equals":
                                return proxy == args[0];
                            case "hashCode":
                                return System.identityHashCode(proxy);
                            default:
                                return service.getName() + "@" + Integer.toHexString(System.identityHashCode(proxy));
                        }
                    }
                    return new ConvertingSubmit<>(httpClient.newSubmit(buildRequest(method, args)),
                            responseConverter(method));
                });
    }

    private Request buildRequest(Method method, Object[] args) throws IOException {
        String httpMethod;
        String path;
        if (method.getAnnotation(GET.class) != null) {
            httpMethod = "GET";
            path = method.getAnnotation(GET.class).value();
        } else if (method.getAnnotation(POST.class) != null) {
            httpMethod = "POST";
            path = method.getAnnotation(POST.class).value();
        } else {
            throw new IllegalArgumentException("no @GET or @POST on " + method);
        }
        StringBuilder query = new StringBuilder();
        Request.Builder builder = httpClient.newRequest().method(httpMethod);
        Annotation[][] parameterAnnotations = method.getParameterAnnotations();
        for (int i = 0; i < parameterAnnotations.length; i++) {
            Object value = args == null ? null : args[i];
            for (Annotation annotation : parameterAnnotations[i]) {
                if (annotation instanceof Query && value != null) {
                    query.append(query.length() == 0 ? "" : "&")
                            .append(URLEncoder.encode(((Query) annotation).value(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
                } else if (annotation instanceof Header && value != null) {
                    builder.addHeader(((Header) annotation).value(), String.valueOf(value));
                } else if (annotation instanceof Body) {
                    builder.requestBody(value instanceof RequestBody
                            ? (RequestBody) value : RequestBody.create(JSON, gson.toJson(value)));
                }
            }
        }
        String url = resolve(path);
        if (query.length() > 0) {
            url += (url.contains("?") ? "&" : "?") + query;
        }
        return builder.url(url).build();
    }

    private String resolve(String path) {
        if (path.contains("://") || baseUrl == null) {
            return path;
        }
        if (baseUrl.endsWith("/") && path.startsWith("/")) {
            return baseUrl + path.substring(1);
        }
        return baseUrl.endsWith("/") || path.startsWith("/") ? baseUrl + path : baseUrl + "/" + path;
    }

    private BodyReader responseConverter(Method method) {
        Type returnType = method.getGenericReturnType();
        Type bodyType = returnType instanceof ParameterizedType
                ? ((ParameterizedType) returnType).getActualTypeArguments()[0] : Object.class;
        if (bodyType == ResponseBody.class) {
            return body -> body;
        }
        return body -> {
            try {
                return gson.fromJson(body.string(), bodyType);
            } finally {
                body.close();
            }
        };
    }

    private interface BodyReader {
        Object convert(ResponseBody body) throws IOException;
    }

    public static class Builder {
        private String baseUrl;
        private HttpClient httpClient;

        public Builder baseUrl(String url) {
            this.baseUrl = url;
            return this;
        }

        public Builder httpClient(HttpClient client) {
            this.httpClient = client;
            return this;
        }

        public RestClient build() {
            return new RestClient(this);
        }
    }

    /** A Submit whose successful body is converted; an unsuccessful response keeps a null body. */
    private static final class ConvertingSubmit<T> extends Submit<T> {
        private final Submit<ResponseBody> raw;
        private final BodyReader converter;

        ConvertingSubmit(Submit<ResponseBody> raw, BodyReader converter) {
            this.raw = raw;
            this.converter = converter;
        }

        @SuppressWarnings("unchecked")
        private Response<T> convert(Response<ResponseBody> response) throws IOException {
            T body = null;
            if (response.isSuccessful() && response.getBody() != null) {
                body = (T) converter.convert(response.getBody());
            } else {
                response.close();
            }
            return new Response.Builder<T>().code(response.getCode()).message(response.getMessage())
                    .headers(response.getHeaders()).url(response.getUrl()).body(body).build();
        }

        @Override
        public Request request() throws IOException {
            return raw.request();
        }

        @Override
        public Response<T> execute() throws IOException {
            return convert(raw.execute());
        }

        @Override
        public void enqueue(Callback<T> callback) {
            raw.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Submit<ResponseBody> submit, Response<ResponseBody> response) {
                    Response<T> converted;
                    try {
                        converted = convert(response);
                    } catch (Throwable t) {
                        callback.onFailure(ConvertingSubmit.this, t);
                        return;
                    }
                    try {
                        callback.onResponse(ConvertingSubmit.this, converted);
                    } catch (IOException e) {
                        callback.onFailure(ConvertingSubmit.this, e);
                    }
                }

                @Override
                public void onFailure(Submit<ResponseBody> submit, Throwable throwable) {
                    callback.onFailure(ConvertingSubmit.this, throwable);
                }
            });
        }

        @Override
        public void cancel() {
            raw.cancel();
        }

        @Override
        public boolean isCanceled() {
            return raw.isCanceled();
        }

        @Override
        public boolean isExecuted() {
            return raw.isExecuted();
        }

        @Override
        public RequestFinishedInfo getRequestFinishedInfo() {
            return raw.getRequestFinishedInfo();
        }

        @Override
        public Submit<T> clone() {
            return new ConvertingSubmit<>(raw.clone(), converter);
        }
    }
}
