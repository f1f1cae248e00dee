// Stand-in for HMS Network Kit's com.huawei.hms.network.httpclient.RequestBody (not served): bytes sent with a request.
package com.huawei.hms.network.httpclient;

import java.nio.charset.StandardCharsets;

public class RequestBody {
    private final String contentType;
    private final byte[] content;

    protected RequestBody(String contentType, byte[] content) {
        this.contentType = contentType;
        this.content = content == null ? new byte[0] : content;
    }

    public static RequestBody create(String contentType, byte[] content) {
        return new RequestBody(contentType, content);
    }

    public static RequestBody create(String contentType, String content) {
        return new RequestBody(contentType, content == null ? null : content.getBytes(StandardCharsets.UTF_8));
    }

    public String contentType() {
        return contentType;
    }

    public long contentLength() {
        return content.length;
    }

    public byte[] body() {
        return content;
    }
}
