package unnamed;

import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.network.httpclient.Submit;

/**
 * 网络请求返回数据封装内容
 * 
 */
public class HttpResponseData {

    /**
     * Set and returned unchanged; this class never reads from it or closes it.
     */
    private okio.BufferedSource source;

    private String url;

    /**
     * Stored and returned as the same array; no copy is made, so changes by a caller show here
     * too.
     */
    private byte[] body;

    /**
     * An int, so values above 2,147,483,647 cannot be held; it is 0 until set.
     */
    private int contentLength;

    private int statusCode;

    private String message;

    private int retryCount;

    /**
     * response and submit are stored as given; nothing in this class closes the response or
     * cancels the call.
     */
    private Response<ResponseBody> response;

    private Submit<ResponseBody> submit;

    /**
     * getter
     *
     * @return {@link HttpResponseData#source}
     */
    public okio.BufferedSource getSource() {
        return source;
    }

    /**
     * setter
     *
     * @param statusCode {@link HttpResponseData#statusCode}
     */
    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * setter
     *
     * @param response {@link HttpResponseData#response}
     */
    public void setResponse(Response<ResponseBody> response) {
        this.response = response;
    }

    /**
     * setter
     *
     * @param submit {@link HttpResponseData#submit}
     */
    public void setSubmit(Submit<ResponseBody> submit) {
        this.submit = submit;
    }

    /**
     * setter
     *
     * @param message {@link HttpResponseData#message}
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * setter
     *
     * @param source {@link HttpResponseData#source}
     */
    public void setSource(okio.BufferedSource source) {
        this.source = source;
    }

    /**
     * setter
     *
     * @param body {@link HttpResponseData#body}
     */
    public void setBody(byte[] body) {
        this.body = body;
    }

    /**
     * getter
     *
     * @return {@link HttpResponseData#contentLength}
     */
    public int getContentLength() {
        return contentLength;
    }

    /**
     * setter
     *
     * @param url {@link HttpResponseData#url}
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * setter
     *
     * @param contentLength {@link HttpResponseData#contentLength}
     */
    public void setContentLength(int contentLength) {
        this.contentLength = contentLength;
    }

    /**
     * getter
     *
     * @return {@link HttpResponseData#body}
     */
    public byte[] getBody() {
        return body;
    }

    /**
     * setter
     *
     * @param retryCount {@link HttpResponseData#retryCount}
     */
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
