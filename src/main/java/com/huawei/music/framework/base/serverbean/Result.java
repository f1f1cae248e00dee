/*
 * A result code and message from a server response; BaseResp.isSuccess decides success from the
 * code.
 */
package com.huawei.music.framework.base.serverbean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Result {
    /**
     * A shared instance with code 0 and a null message. BaseResp uses it as its default, so
     * setting its code would change every response that still holds it.
     */
    public static final Result EMPTY = new Result();
    @Expose
    @SerializedName("resultCode")
    private int resultCode;
    @Expose
    @SerializedName("resultMessage")
    private String resultMessage;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    @Override
    public String toString() {
        return "Result{" + "resultCode='" + resultCode + '\'' + ", resultMessage='" + resultMessage + '\'' + '}';
    }
}
