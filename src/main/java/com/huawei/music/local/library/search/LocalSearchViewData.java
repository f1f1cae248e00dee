package com.huawei.music.local.library.search;

import com.android.mediacenter.data.bean.ItemBean;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataString;
import com.huawei.music.framework.ui.mvvm.AbsBaseViewData;
import com.huawei.music.framework.ui.mvvm.ViewState;
import com.huawei.music.framework.ui.mvvm.ViewStateTracker;

/**
 * Search keyword plus the result list, with helpers that decide between the empty message and the
 * result list.
 */
public class LocalSearchViewData extends AbsBaseViewData<ViewStateTracker, ItemBean> {

    private SafeMutableLiveDataString keyword = new SafeMutableLiveDataString();

    @Override
    protected ViewStateTracker createViewState() {
        return new ViewStateTracker("LocalSearchViewData");
    }

    /**
     * whether to show the message that there are no results
     *
     * @param state current view state
     * @return boolean
     */
    public boolean shouldShowEmpty(ViewState.ViewStateItem state) {
        // The empty message needs a non-blank keyword, the NORMAL state and no data. A blank
        // keyword shows neither this nor the results.
        return !StringUtils.isBlank(keyword.getSafeValue()) && ViewState.NORMAL.equals(state) && getDataList().isEmpty();
    }

    /**
     * whether to show the search result item list
     *
     * @param state current view state
     * @return boolean
     */
    public boolean shouldShowResults(ViewState.ViewStateItem state) {
        // Same as shouldShowEmpty except the list must be non-empty, so at most one of the two is
        // ever true.
        return !StringUtils.isBlank(keyword.getSafeValue()) && ViewState.NORMAL.equals(state) && !getDataList().isEmpty();
    }

    public SafeMutableLiveDataString getKeyword() {
        return keyword;
    }
}
