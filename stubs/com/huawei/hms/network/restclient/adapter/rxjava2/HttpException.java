// Stand-in for HMS Network Kit's com.huawei.hms.network.restclient.adapter.rxjava2.HttpException (not served):
// a response whose HTTP code is not a success.
package com.huawei.hms.network.restclient.adapter.rxjava2;

import com.huawei.hms.network.httpclient.Response;

public class HttpException extends RuntimeException {
    private final int code;
    private final String message;
    private final transient Response<?> response;

    public HttpException(Response<?> response) {
        super("HTTP " + response.getCode() + " " + response.getMessage());
        this.code = response.getCode();
        this.message = response.getMessage();
        this.response = response;
    }

    public int getCode() {
        return code;
    }

    public String getHttpMessage() {
        return message;
    }

    public Response<?> getResponse() {
        return response;
    }
}
