package com.huawei.music.framework.core.base.activity;

import android.app.Activity;

/**
 * ActivityPausedListener
 * <p>
 * activity pause 回调
 */
public interface ActivityPausedListener {
    /**
     * activity pause回调
     *
     * @param activity activity
     */
    void onPaused(Activity activity);
}
