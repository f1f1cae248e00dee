package com.huawei.music.framework.ui.mvvm;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataT;

/**
 * Holds the current {@link ViewState.ViewStateItem} of a view and logs its transitions.
 */
public class ViewStateTracker {
    /**
     * Starts in DEFAULT, so a new tracker reports DEFAULT before any transfer.
     */
    private final SafeMutableLiveDataT<ViewState.ViewStateItem> state = new SafeMutableLiveDataT<>(ViewState.DEFAULT);

    private final String tag;

    public ViewStateTracker(String tag) {
        this.tag = tag;
    }

    /**
     * Get state live.
     *
     * @return {@link SafeMutableLiveDataT}
     */
    public SafeMutableLiveDataT<ViewState.ViewStateItem> getStateLive() {
        return state;
    }

    /**
     * ViewStateItem transformation.
     *
     * @param target ViewStateItem
     */
    public void transferState(ViewState.ViewStateItem target) {
        // target must be non-null because equals is called on it. Transferring to the current
        // state does nothing: no log and no update.
        if (!target.equals(this.state.getValue())) {
            AppLogger.info(tag, StringUtils.formatString("transfer state from [%s] to [%s].", state.getValue(), target));

            this.state.setValue(target);
        }
    }

    /**
     * Get the ViewStateItem.
     *
     * @return ViewStateItem
     */
    public ViewState.ViewStateItem getState() {
        // A null value is reported as DEFAULT, so callers never get null from getState.
        ViewState.ViewStateItem cur = this.state.getValue();

        return cur == null ? ViewState.DEFAULT : cur;
    }

    /**
     * Is loading.
     *
     * @return {@code true} if loading
     */
    public boolean isLoading() {
        return ViewState.LOADING.equals(getState());
    }

    /**
     * Is error.
     *
     * @return {@code true} if error
     */
    public boolean isError() {
        return ViewState.ERROR.equals(getState());
    }

    /**
     * Is normal.
     *
     * @return {@code true} if normal
     */
    public boolean isNormal() {
        return ViewState.NORMAL.equals(getState());
    }
}
