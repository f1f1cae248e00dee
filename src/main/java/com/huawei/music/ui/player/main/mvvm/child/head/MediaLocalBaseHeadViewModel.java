package com.huawei.music.ui.player.main.mvvm.child.head;

import com.huawei.music.framework.ui.mvvm.AbsBaseViewData;
import com.huawei.music.framework.ui.mvvm.AbsBaseViewModel;
import com.huawei.music.framework.ui.mvvm.ViewStateTracker;
import unnamed.BundleConsumer;

/**
 * 播放页头部的ViewModel
 *
 */

public class MediaLocalBaseHeadViewModel extends AbsBaseViewModel<MediaLocalBaseHeadViewModel.HeadCnBaseViewData, BundleConsumer> {

    @Override
    protected void reload() {
    }

    /**
     * View data comes from newViewData, so a subclass can override that method to supply its
     * own view data.
     */
    @Override
    protected HeadCnBaseViewData createViewData() {
        return newViewData();
    }

    protected HeadCnBaseViewData newViewData() {
        return new HeadCnBaseViewData();
    }

    public static class HeadCnBaseViewData extends AbsBaseViewData {
        @Override
        protected ViewStateTracker createViewState() {
            return new ViewStateTracker("MediaCnBaseHeadViewModel");
        }

    }
}
