/*
 * Base class for server responses. Gson fills result from the "result" key, while client code sets
 * success, isFromCache and headMap after parsing. isSuccess judges the outcome from the result
 * code, not from the success flag, which only appears in toString. The two factories build
 * ready-made responses without a network call.
 */
package com.huawei.music.framework.base.serverbean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务器响应的基类<br>
 */
public class BaseResp {

    public static final String ON = "1";
    /**
     * Starts as the shared Result.EMPTY, whose code is 0, so a response whose JSON has no "result"
     * key still reports isSuccess true. A JSON null replaces it with null.
     */
    @Expose
    @SerializedName("result")
    private Result result = Result.EMPTY;

    // success 字段是 自定义的字段 不需要解析 不能写@Expose
    private boolean success;
    // 此字段为自定义字段不需要 解析 不能写@Expose
    private boolean isFromCache;
    /**
     * 返回头的内容
     */
    private Map<String, String> headMap = new HashMap<String, String>();

    /**
     * Builds a fresh Result instead of changing Result.EMPTY, which every new BaseResp shares.
     * Passing 141000 gives a response that isSuccess still treats as a success.
     */
    public static BaseResp createFailBaseResp(int code) {
        BaseResp baseResp = new BaseResp();
        Result base = new Result();
        base.setResultCode(code);
        baseResp.setSuccess(false);
        baseResp.setResult(base);

        return baseResp;
    }

    public static BaseResp createSuccessBaseResp() {
        BaseResp baseResp = new BaseResp();
        Result base = new Result();
        base.setResultCode(0);
        baseResp.setSuccess(true);
        baseResp.setResult(base);
        return baseResp;
    }

    public boolean checkDataVaild() {
        return true;
    }

    public boolean isValid() {
        return false;
    }

    public Map<String, String> getHeadMap() {
        return headMap;
    }

    public void setHeadMap(Map<String, String> headMap) {
        this.headMap = headMap;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public boolean isFromCache() {
        return isFromCache;
    }

    public void setFromCache(boolean fromCache) {
        isFromCache = fromCache;
    }

    public boolean isSuccess() {
        int resultCode;
        boolean isValid = this.result != null;
        // Example: code 0 or 141000 gives true and 500 gives false. A null result gives false
        // without calling getResultCode.
        return isValid && (((resultCode = this.result.getResultCode()) == 0) || 141000 == resultCode);
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        return "BaseResp{" +
                "result=" + result +
                ", success=" + success +
                '}';
    }
}
