package com.huawei.music.framework.core.base.activity;

import android.app.Activity;

/**
 * ActivityCreatedListener
 * <p>
 * activity create 回调
 */
public interface ActivityCreatedListener {
    /**
     * ActivityCreatedListener.onCreated
     *
     * @param activity activity
     */
    void onCreated(Activity activity);
}
