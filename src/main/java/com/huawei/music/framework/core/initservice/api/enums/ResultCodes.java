/*
 * Result codes for init-service operations: success outcomes that may say where processing
 * continues, a reboot prompt, and failure reasons. The text form of each constant is its declared
 * name.
 */
package com.huawei.music.framework.core.initservice.api.enums;

/**
 * 返回码定义
 */
public enum ResultCodes {
    /**操作成功*/
    SUCCESS_COMMON,
    /**操作成功，跳转至服务进行*/
    SUCCESS_GOTO_ONLINE_SERVICE,
    /**操作成功，跳转至本地进行*/
    SUCCESS_GOTO_BASE_SERVICE,
    /**操作成功，跳转至离线进行*/
    SUCCESS_GOTO_OFFLINE_MODE,
    /** 提示重启 成长计划*/
    REASON_REBOOT_GROW_UP,
    /**失败：传入参数非法*/
    ERROR_INVALID_PARAM,
    /**失败：未启用，在线服务禁止使用*/
    ERROR_NOT_ONLINE_FORBID_PROCEED,
    /**失败：未启用，本地服务禁止使用*/
    ERROR_NOT_BASE_FORBID_PROCEED,
    /**失败：未启用，离线功能禁止使用*/
    ERROR_NOT_OFFLINE_FORBID_PROCEED,
    /**失败：用户不同意签约*/
    ERROR_SIGN_NEGATIVE,
    /**失败：拒绝更新签约*/
    ERROR_REFUSE_UPDATE_SIGN,
    /**失败：需要签约 但未签约*/
    ERROR_NEED_SIGN,
    /**失败：重复调用接口*/
    ERROR_REPEAT_INVOKE_API,
    /**失败：桥接执行失败*/
    ERROR_BRIDGE_EXECUTION_FAILED,
    /**失败：基础功能失败*/
    ERROR_BASE_FUNC_EXCEPTION,
    /**失败：无服务*/
    ERROR_HC_NO_SERVICE,
    /**失败：不支持lite启动*/
    ERROR_HC_NOT_SUPPORT_LITE_START,
    ERROR_HC_CHANGED,
    /**失败：后台显示失败*/
    ERROR_BACKGROUND_SHOW_FAILED;

    /**
     * Taken from name() once per constant, so toString returns exactly the declared identifier,
     * such as ERROR_NEED_SIGN.
     */
    private final String toStringRet = this.name();

    @Override
    public String toString() {
        return toStringRet;
    }
}
