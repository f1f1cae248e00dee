package unnamed;

/**
 * 网络数据请求返回回调接口
 * 
 */
public interface ResponseCallback {
    /**
     * 网络开始请求各阶段的Status
     *
     * @param status 状态
     */
    void onStatus(int status);

    /**
     * 网络请求成功的响应
     *
     * @param response 响应数据
     */
    void onSuccess(HttpResponseData response);

    /**
     * 网络请求失败的响应
     * 
     * @param errorCode 错误码
     * @param message 错误信息
     */
    void onFailure(int errorCode, String message);
}
