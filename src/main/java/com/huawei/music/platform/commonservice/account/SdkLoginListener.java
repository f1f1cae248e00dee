/*
 * Declares an empty listener type that AccountService.refreshSDKLongin accepts.
 */
package com.huawei.music.platform.commonservice.account;

public interface SdkLoginListener {

}
