/*
 * Variant of ViewChangeListener whose status-bar hooks call ImmersiveUtils.updateNavigationBar and
 * clearTranslucentFlags in place of the base class's immersive updates.
 */
package com.huawei.music.base.activity.component;

import unnamed.ImmersiveUtils;
import unnamed.ScreenUtils;

public class SimpleViewChangeListenerForO extends ViewChangeListener {
    @Override // com.huawei.music.base.activity.component.ViewChangeListener
    protected void updateStatusBar() {
        // The no-argument form works out whether a navigation bar is present from
        // ScreenUtils.isNavigationBarHiddenNow, inverted.
        ImmersiveUtils.updateNavigationBar(getActivity(), !ScreenUtils.isNavigationBarHiddenNow());
        ImmersiveUtils.clearTranslucentFlags(getActivity());
    }

    @Override // com.huawei.music.base.activity.component.ViewChangeListener
    protected void updateStatusBar(boolean hasNavi) {
        ImmersiveUtils.updateNavigationBar(getActivity(), hasNavi);
        ImmersiveUtils.clearTranslucentFlags(getActivity());
    }
}
