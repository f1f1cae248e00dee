// Stand-in for HMS Network Kit's com.huawei.hms.network.base.common.ResponseBodyProviders (not served): makes response bodies.
package com.huawei.hms.network.base.common;

import com.huawei.hms.network.httpclient.ResponseBody;

import java.io.InputStream;

public final class ResponseBodyProviders {
    private ResponseBodyProviders() {
    }

    public static ResponseBody create(MediaType mediaType, long contentLength, InputStream inputStream) {
        return new ResponseBody() {
            @Override
            public String getContentType() {
                return mediaType == null ? null : mediaType.toString();
            }

            @Override
            public long getContentLength() {
                return contentLength;
            }

            @Override
            public InputStream getInputStream() {
                return inputStream;
            }
        };
    }
}
