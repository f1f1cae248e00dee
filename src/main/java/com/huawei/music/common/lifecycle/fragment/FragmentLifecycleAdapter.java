package com.huawei.music.common.lifecycle.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

/**
 * Fragment生命周期回调的默认空实现
 */
public class FragmentLifecycleAdapter implements FragmentCallbacks {

    /**
     * onDestroyView<br>
     * Description: onDestroyView<br>
     */
    public void onDestroyView() {

    }

    /**
     * onStatusChanged<br>
     * Description: onStatusChanged<br>
     *
     * @param newStatus newStatus
     */
    public void onStatusChanged(int newStatus) {

    }

    /**
     * onPause<br>
     * Description: onPause<br>
     */
    public void onPause() {

    }

    /**
     * onStateChanged<br>
     * Description: onStateChanged<br>
     *
     * @param key key
     * @param value value
     */
    public void onStateChanged(int key, int value) {

    }

    /**
     * onConfigurationChanged<br>
     * Description: onConfigurationChanged<br>
     *
     * @param newConfig newConfig
     */
    public void onConfigurationChanged(Configuration newConfig) {

    }

    /**
     * onViewCreated<br>
     * Description: onViewCreated<br>
     *
     * @param view view
     * @param savedInstanceState savedInstanceState
     */
    public void onViewCreated(View view, Bundle savedInstanceState) {

    }

    /**
     * onVisibilityChanged<br>
     * Description: onVisibilityChanged<br>
     *
     * @param visible visible
     */
    public void onVisibilityChanged(boolean visible) {

    }

    /**
     * onResume<br>
     * Description: onResume<br>
     */
    public void onResume() {

    }

    /**
     * onUserHintChanged<br>
     * Description: onUserHintChanged<br>
     *
     * @param isVisibleToUser isVisibleToUser
     */
    public void onUserHintChanged(boolean isVisibleToUser) {

    }

    /**
     * onShow<br>
     * Description: onShow<br>
     */
    @Deprecated
    public void onShow() {
    }

    /**
     * onHide<br>
     * Description: onHide<br>
     */
    @Deprecated
    public void onHide() {
    }

    /**
     * onDestroy<br>
     * Description: onDestroy<br>
     */
    public void onDestroy() {
    }
}
