/*
 * Holds the observable state of a local scan screen: a title, a subtitle, a footer, counts, a
 * progress value, a boolean flag and a filter state, each kept in its own live field. Several
 * getters expose fields under a second name: getScanState returns the same field as getTitle,
 * getTitleText the same as getSubtitle, getHintText the same as getFooter, getHintVisible the same
 * as getSelectMode and getLeastScanTime the same as getCount.
 */
package com.huawei.music.local.library.viewData;

import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataBoolean;
import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataInteger;
import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataString;
import com.huawei.music.framework.ui.mvvm.AbsBaseViewData;
import com.huawei.music.framework.ui.mvvm.ViewStateTracker;

import unnamed.SafeLiveDataHolder;

/**
 * Extends AbsBaseViewData directly with ViewStateTracker and SafeLiveDataHolder, the same type
 * arguments SongViewData uses.
 */
public class ScanLocalOperateViewData extends AbsBaseViewData<ViewStateTracker, SafeLiveDataHolder> {
    private final SafeMutableLiveDataString title = new SafeMutableLiveDataString();
    /**
     * Starts at 0; written only by setCount.
     */
    private final SafeMutableLiveDataInteger count = new SafeMutableLiveDataInteger(0);
    private final SafeMutableLiveDataString subtitle = new SafeMutableLiveDataString();
    private final SafeMutableLiveDataString footer = new SafeMutableLiveDataString();
    private final SafeMutableLiveDataBoolean selectMode = new SafeMutableLiveDataBoolean(false);
    /**
     * Starts at 0 and is read as both getProgress and getScanProgress; no setter exists here, so
     * writers go through the returned object.
     */
    private final SafeMutableLiveDataInteger progress = new SafeMutableLiveDataInteger(0);
    private final SafeMutableLiveDataInteger maxCount = new SafeMutableLiveDataInteger(0);
    /**
     * Built with no starting value and returned by no accessor in this class.
     */
    private final SafeMutableLiveDataBoolean loaded = new SafeMutableLiveDataBoolean();
    private final SafeMutableLiveDataInteger filterState = new SafeMutableLiveDataInteger(0);

    public SafeMutableLiveDataString getScanState() {
        return title;
    }

    public SafeMutableLiveDataString getTitleText() {
        return subtitle;
    }

    public SafeMutableLiveDataString getHintText() {
        return footer;
    }

    public SafeMutableLiveDataBoolean getHintVisible() {
        return selectMode;
    }

    public SafeMutableLiveDataInteger getScanProgress() {
        return progress;
    }

    public SafeMutableLiveDataInteger getLeastScanTime() {
        return count;
    }

    public SafeMutableLiveDataInteger getFilterState() {
        return filterState;
    }

    @Override
    protected ViewStateTracker createViewState() {
        return new ViewStateTracker("ScanLocalOperateViewData");
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode.setValue(selectMode);
    }

    public ScanLocalOperateViewData setScanStatus(String title) {
        // Uses postValue, unlike the other setters here, and returns this for chaining.
        this.title.postValue(title);
        return this;
    }

    public void setCount(int count) {
        // Uses setIfChanged, while setSelectMode writes with setValue.
        this.count.setIfChanged(count);
    }

    public void setSubtitle(String subtitle) {
        this.subtitle.setSafeValue(subtitle);
    }

    public SafeMutableLiveDataString getTitle() {
        return title;
    }

    public SafeMutableLiveDataInteger getCount() {
        return count;
    }

    public SafeMutableLiveDataString getSubtitle() {
        return subtitle;
    }

    public SafeMutableLiveDataString getFooter() {
        return footer;
    }

    public SafeMutableLiveDataBoolean getSelectMode() {
        return selectMode;
    }

    public SafeMutableLiveDataInteger getProgress() {
        return progress;
    }

    public SafeMutableLiveDataInteger getMaxCount() {
        return maxCount;
    }
}
