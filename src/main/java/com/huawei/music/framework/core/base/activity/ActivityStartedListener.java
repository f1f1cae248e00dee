package com.huawei.music.framework.core.base.activity;

import android.app.Activity;

/**
 * ActivityStartedListener
 * <p>
 * activity start 回调
 */
public interface ActivityStartedListener {
    /**
     * activity start 回调
     *
     * @param activity activity
     */
    void onStarted(Activity activity);
}
