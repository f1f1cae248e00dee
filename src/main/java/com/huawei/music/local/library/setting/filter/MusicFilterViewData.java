/*
 * View data for the filter screen that holds ItemBean items; its one member supplies a view-state
 * tracker tagged "MusicFilterViewData".
 */
package com.huawei.music.local.library.setting.filter;

import com.android.mediacenter.data.bean.ItemBean;
import com.huawei.music.framework.ui.mvvm.AbsBaseViewData;
import com.huawei.music.framework.ui.mvvm.ViewStateTracker;

/**
 * MusicFilterViewData
 */
public class MusicFilterViewData extends AbsBaseViewData<ViewStateTracker, ItemBean> {
    @Override
    protected ViewStateTracker createViewState() {
        return new ViewStateTracker("MusicFilterViewData");
    }
}
