package com.huawei.music.ui.player.main.mvvm.viewmode;

import com.huawei.music.framework.ui.mvvm.AbsBaseViewData;
import com.huawei.music.framework.ui.mvvm.AbsBaseViewModel;
import com.huawei.music.framework.ui.mvvm.ViewStateTracker;

/**
 * Base view model for local screens; reload does nothing, and subclasses supply view data by
 * overriding newViewData.
 */
public class MediaLocalBaseViewModel extends AbsBaseViewModel {
    @Override
    protected void reload() {
        // nothing
    }

    @Override
    protected AbsBaseViewData createViewData() {
        // Delegates so that subclasses override newViewData rather than createViewData.
        return newViewData();
    }

    /**
     * 返回ViewData与状态绑定。
     *
     * @return ViewData
     */
    protected MediaLocalBaseExViewData newViewData() {
        return new MediaLocalBaseExViewData();
    }

    public static class MediaLocalBaseExViewData
        extends AbsBaseViewData<ViewStateTracker, Object> {
        @Override
        protected ViewStateTracker createViewState() {
            // Each view data instance gets its own tracker under this tag.
            return new ViewStateTracker("MediaCnBaseViewModel");
        }
    }
}
