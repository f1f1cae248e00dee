package com.huawei.music.framework.core.base.activity;

import android.app.Activity;

/**
 * ActivityStoppedListener
 * <p>
 * activity stop  回调
 */
public interface ActivityStoppedListener {
    /**
     * activity stop 回调
     *
     * @param activity activity
     */
    void onStopped(Activity activity);
}
