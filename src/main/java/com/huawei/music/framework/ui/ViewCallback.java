package com.huawei.music.framework.ui;

import android.view.View;

/**
 * Callback that receives a view.
 */
public interface ViewCallback {

    /**
     * Receives the view once it is ready.
     */
    void onViewReady(View view);
}
