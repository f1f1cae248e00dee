package com.huawei.music.framework.base.common;

/**
 * The named shared preferences files of the app, read and written through PreferenceHelper.
 */
public class SharedPreferencesUtils extends PreferenceHelper {
}
