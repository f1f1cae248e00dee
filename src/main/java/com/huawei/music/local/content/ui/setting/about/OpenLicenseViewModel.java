/*
 * Serves as a view model for the license screen that holds no data. start only logs and reload
 * does nothing. createViewData goes through newViewData to build a ViewData whose state tracker is
 * named after this class.
 */
package com.huawei.music.local.content.ui.setting.about;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.framework.ui.mvvm.AbsBaseViewData;
import com.huawei.music.framework.ui.mvvm.AbsBaseViewModel;
import com.huawei.music.framework.ui.mvvm.ViewStateTracker;

import unnamed.CommonParam;
import unnamed.SafeLiveDataHolder;

/**
 * OpenLicenseViewModel 视图模型
 *
 */
public class OpenLicenseViewModel extends AbsBaseViewModel {
    public void start(CommonParam param) {
        AppLogger.info("OpenLicenseViewModel", "start");
    }

    /**
     * Protected so a subclass can return its own ViewData.
     */
    protected ViewData newViewData() {
        return new ViewData();
    }

    @Override
    protected void reload() {
    }


    public static class ViewData extends AbsBaseViewData<ViewStateTracker, SafeLiveDataHolder> {

        @Override
        protected ViewStateTracker createViewState() {
            return new ViewStateTracker("OpenLicenseViewModel");
        }
    }

    @Override
    protected AbsBaseViewData createViewData() {
        return newViewData();
    }
}
