package com.huawei.music.framework.core.base.activity;

import android.app.Activity;

/**
 * ActivityResumeListener
 * <p>
 * resume 监听回调
 */
public interface ActivityResumeListener {
    /**
     * activity resume 回调
     *
     * @param activity activity
     */
    void onActivityResume(Activity activity);
}
