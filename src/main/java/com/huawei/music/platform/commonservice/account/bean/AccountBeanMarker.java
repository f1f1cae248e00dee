/*
 * Declares an empty public class with no fields or methods in the account bean package.
 */
package com.huawei.music.platform.commonservice.account.bean;

public class AccountBeanMarker {
}
