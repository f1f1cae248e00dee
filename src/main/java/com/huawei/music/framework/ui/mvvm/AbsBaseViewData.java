/*
 * Base view data for a list screen. It holds the items in a list LiveData, a ViewStateTracker
 * built by the subclass, and observable fields for title, message, position and paging. Every
 * change to the list, whether from setData, appendData or clearData, fires an observer registered
 * in the constructor that calls refresh() on the tracker's state LiveData. setData and appendData
 * also move the tracker to NORMAL.
 */
package com.huawei.music.framework.ui.mvvm;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.Observer;

import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataBoolean;
import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataList;
import com.huawei.music.common.lifecycle.safedata.SafeObservableFieldBoolean;
import com.huawei.music.common.lifecycle.safedata.SafeObservableFieldInteger;
import com.huawei.music.common.lifecycle.safedata.SafeObservableFieldString;

import java.util.HashSet;
import java.util.List;

import lombok.Getter;

/**
 * ViewData为：1、View的状态管理；2、View业务逻辑，以下两种场景：1、页面初始拉取服务器数据；2，响应加载更多
 *
 * <p>以上两个场景，ViewData 的角色分别为：1、维护View的状态；2、维护View的数据展示
 *
 *
 * <p><b>Tips：ViewData是 View 与 ViewModel之间的桥梁</b>
 *
 * <p><b>VS:</b>  ViewStateTracker
 *
 * <p><b>VD:</b>  ViewData of list
 */
public abstract class AbsBaseViewData<VS extends ViewStateTracker, VD> extends BaseObservable {
    // region Fields
    private final ObservableInt observableCount = new ObservableInt();

    private final SafeObservableFieldInteger position = new SafeObservableFieldInteger();

    private final SafeObservableFieldString title = new SafeObservableFieldString();

    private final SafeObservableFieldString message = new SafeObservableFieldString();

    /**
     * Set once in the constructor from createViewState(). That call runs before subclass field
     * initializers, so implementations must not depend on subclass fields.
     */
    private final VS viewState;

    private final SafeMutableLiveDataList<VD> dataList = new SafeMutableLiveDataList<>();

    private final SafeObservableFieldBoolean loadingFlag = new SafeObservableFieldBoolean(false);

    private final SafeObservableFieldInteger pageIndex = new SafeObservableFieldInteger();

    private final SafeObservableFieldInteger retryCount = new SafeObservableFieldInteger();

    private final SafeObservableFieldInteger pageLimit = new SafeObservableFieldInteger();

    private final SafeMutableLiveDataBoolean emptyFlag = new SafeMutableLiveDataBoolean(Boolean.FALSE);

    @Getter
    private final SafeMutableLiveDataBoolean hasMoreFlag = new SafeMutableLiveDataBoolean(Boolean.FALSE);
    // endregion

    protected AbsBaseViewData() {
        // 初始话状态管理
        viewState = createViewState();

        // createViewState has already run at this point, so getViewState() is non-null when this
        // fires. observeForever binds the observer to no lifecycle, so it stays until it is
        // explicitly removed.
        dataList.observeForever(
                new Observer<List<VD>>() {
                    @Override
                    public void onChanged(List<VD> value) {
                        getViewState().getStateLive().refresh();
                    }
                });
    }

    // region Method for set or clear ui states

    /**
     * create view content instance.
     *
     * @return view content
     */
    @NonNull
    protected abstract VS createViewState();

    public VD getItem(int pos) {
        return dataList.getItem(pos);
    }

    /**
     * Replaces the whole list and then marks the view NORMAL. transferState skips both the update
     * and the log when the state is already NORMAL.
     */
    public void setData(List<VD> data) {
        dataList.replaceItems(data);

        viewState.transferState(ViewState.NORMAL);
    }

    /**
     * Returns this so calls can be chained, for example setPosition(3).setTitle("Songs").
     */
    public AbsBaseViewData<VS, VD> setPosition(int position) {
        this.position.set(position);

        return this;
    }

    public void showLoading() {
        if (hasData()) {
            viewState.transferState(ViewState.LOADING);
        }
    }

    /**
     * append data into data list.
     *
     * @param data the data to append
     */
    public void appendData(List<? extends VD> data) {
        // Adds the items after the existing ones instead of replacing them, then sets NORMAL as
        // setData does.
        dataList.addAllItems(data);

        viewState.transferState(ViewState.NORMAL);
    }

    public void showNormal() {
        viewState.transferState(ViewState.NORMAL);
    }

    public void showError() {
        viewState.transferState(ViewState.DEFAULT);
    }

    /**
     * clear data list.
     */
    public void clearData() {
        dataList.clearItems();
    }

    // endregion

    // region Getter for all fields
    public VS getViewState() {
        return viewState;
    }

    public List<VD> getDataList() {
        return dataList.currentValue();
    }

    public boolean hasData() {
        return dataList.isEmpty();
    }

    public int getSize() {
        return dataList.getSize();
    }

    /**
     * Decimal text of getSize(); for example, 12 items give "12".
     */
    public String getSizeText() {
        return String.valueOf(getSize());
    }

    public AbsBaseViewData<VS, VD> setTitle(@Nullable String title) {
        this.title.set(title);

        return this;
    }

    public SafeMutableLiveDataList<VD> getDataListLive() {
        return dataList;
    }

    public SafeObservableFieldString getMessage() {
        return message;
    }

    /**
     * Returns a new, empty HashSet on each call, typed as Object.
     */
    @NonNull
    public Object createIdSet() {
        return new HashSet<Integer>();
    }
    // endregion

}
