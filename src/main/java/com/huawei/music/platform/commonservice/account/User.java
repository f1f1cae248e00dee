/*
 * Defines the read-only view of an account user. It includes enums for permission level, login
 * type and login state, and a static validity check.
 */
package com.huawei.music.platform.commonservice.account;

import com.huawei.music.common.core.utils.StringUtils;

public interface User {

    enum Permission {
        NULL, LOGIN, VIP_NORMAL, VIP_SUPER, VIP_IOT, FORBIDDEN
    }

    enum LoginType {
        NOT_LOGIN, HWID_LOGIN, AOSP_LOGIN
    }

    enum State {
        STATE_UNKNOWN,
        STATE_NOT_LOGIN,
        STATE_LOGIN_SUCCESS,
        STATE_LOGIN_FAILED,
        STATE_LOGIN_CANCEL,
        STATE_LOGGING;
    }

    String getUserId();

    String getNickName();

    String getAvatarUrl();

    String getAccessToken();

    State getState();

    String getLoginType();

    /**
     * A user counts as valid only when the reference is non-null and StringUtils.isEmptyChars
     * reports its user id as non-empty.
     */
    static boolean isValid(User user) {
        return user != null && !StringUtils.isEmptyChars(user.getUserId());
    }
}
