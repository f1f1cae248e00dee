/*
 * Binds the catalog fragment's main layout to a LocalBaseViewData, two ThrottledClickListeners and
 * a ListViewConfig. It shows or hides the list, the divider and a content view that depends on the
 * flag, and drives the progress and no-data includes. It also feeds items and a section click
 * listener to the recycler view. Setters and live-data callbacks set bits in mDirtyFlags under the
 * lock and request a rebind; executeBindings snapshots the bits, recomputes only affected values,
 * then runs the three included bindings. Bits 0x1 to 0x100 stand for bottom menu, view data, list,
 * view state, flag, bottom-menu handler, recycler handler, no-data config and full rebind; higher
 * bits record which branch a derived value took.
 */
package com.huawei.music.local.library.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataBoolean;
import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataList;
import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataT;
import com.huawei.music.framework.ui.mvvm.ViewState;
import com.huawei.music.framework.ui.mvvm.ViewStateTracker;
import com.huawei.music.local.library.LocalBindingConstants;
import com.huawei.music.local.library.R;
import com.huawei.music.local.library.ui.SafeHwRecyclerViewEx;
import com.huawei.music.local.library.viewData.LocalBaseViewData;
import com.huawei.music.ui.ThrottledClickListener;
import com.huawei.uikit.phone.hwscrollbarview.widget.HwScrollbarView;

import java.util.List;

import unnamed.ItemViewBindingAdapter;
import unnamed.ListViewConfig;
import unnamed.SafeLiveDataHolder;

public class LocalCatalogFragmentLayoutBindingImpl extends LocalCatalogFragmentLayoutBinding  {

    // 子布局
    private final ProgressBinding mboundView11;

    /**
     * Included no-data layout; receives the no-data config as data and the bottom-menu handler as
     * its UI state.
     */
    private final UserNoDataLayoutLocalMvvmBinding mboundView10;

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    static {
        // 13 slots in the mapped array. Each include is keyed by the index of the view that
        // contains it: the progress layout inside slot 1 (rootLayout) goes to slot 8, the bottom
        // menu inside frame 6 to slot 9, and the no-data layout inside frame 7 to slot 10.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(1, new String[]{"progress"}
            , new int[]{8}, new int[]{R.layout.progress});
        sIncludes.setIncludes(6, new String[]{"local_catalog_bottom_menu"}
            , new int[]{9}, new int[]{R.layout.local_catalog_bottom_menu});
        sIncludes.setIncludes(7, new String[]{"user_no_data_layout_local_mvvm"}
            , new int[]{10}, new int[]{R.layout.user_no_data_layout_local_mvvm});
    }

    private static final SparseIntArray sViewsWithIds;

    static {
        // Views that have ids but no expressions take the last slots: the recycler container at 11
        // and the scrollbar at 12.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.uiplus_ll_recyclerview, 11);
        sViewsWithIds.put(R.id.hw_scrollbar, 12);
    }

    // views
    private final FrameLayout mboundView7;

    private final FrameLayout mboundView6;

    private final View mboundView4;

    // old state
    private long mDirtyFlags = -1L;

    public LocalCatalogFragmentLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private LocalCatalogFragmentLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 5 local field slots, matching the five cases in onFieldChange; the casts decide
        // which mapped slot becomes which public view.
        super(bindingComponent, root, 5
                , (RelativeLayout) bindings[1]
                , (HwScrollbarView) bindings[12]
                , (LocalCatalogBottomMenuBinding) bindings[9]
                , (View) bindings[5]
                , (LinearLayout) bindings[2]
                , (RelativeLayout) bindings[11]
                , (SafeHwRecyclerViewEx) bindings[3]
                , (RelativeLayout) bindings[0]
                );
        this.rootLayout.setTag(null);
        // The progress include at slot 8 is kept privately and registered as contained, like the
        // other two includes.
        this.mboundView11 = (ProgressBinding) bindings[8];
        setContainedBinding(this.mboundView11);
        this.mboundView4 = (View) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (FrameLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (FrameLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView10 = (UserNoDataLayoutLocalMvvmBinding) bindings[10];
        setContainedBinding(this.mboundView10);
        this.divider.setTag(null);
        this.listContainer.setTag("ll_container");
        this.recyclerView.setTag("recyclerview");
        this.contentLayout.setTag(null);
        setRootTag(root);
        // Sets the full-rebind bit here and in the includes, so the first pass fills everything.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in any of the three includes counts too, since executeBindings runs them at
        // its end.
        if (this.mboundView11.hasPendingBindings()) {
                return true;
        }
        if (this.bottomMenu.hasPendingBindings()) {
                return true;
        }
        if (this.mboundView10.hasPendingBindings()) {
                return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x100 is in every mask tested in executeBindings; the includes are invalidated as
            // well so they also rebind fully.
            mDirtyFlags = 0x100L;
        }
        this.mboundView11.invalidateAll();
        this.bottomMenu.invalidateAll();
        this.mboundView10.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        // Slots: 0 bottom menu, 1 view data, 2 list, 3 view-state live data, 4 flag; slot n sets
        // bit 1<<n, and only for the all-fields id.
        switch (localFieldId) {
            case 0 :
                return onChangeBottomMenu((LocalCatalogBottomMenuBinding) variable, fieldId);
            case 1 :
                return onChangeViewData((LocalBaseViewData) variable, fieldId);
            case 2 :
                return onChangeViewDataList((SafeMutableLiveDataList<SafeLiveDataHolder>) variable, fieldId);
            case 3 :
                return onChangeStateLiveData((SafeMutableLiveDataT<ViewState.ViewStateItem>) variable, fieldId);
            case 4 :
                return onChangeViewDataBooleanFlag((SafeMutableLiveDataBoolean) variable, fieldId);
        }
        return false;
    }

    //<editor-fold desc="Field ChangeListener">
    private boolean onChangeBottomMenu(LocalCatalogBottomMenuBinding BottomMenu, int fieldId) {
        if (fieldId == LocalBindingConstants._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewData(LocalBaseViewData ViewData, int fieldId) {
        if (fieldId == LocalBindingConstants._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStateLiveData(SafeMutableLiveDataT<ViewState.ViewStateItem> stateLiveData, int fieldId) {
        if (fieldId == LocalBindingConstants._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewDataList(SafeMutableLiveDataList<SafeLiveDataHolder> ViewDataList, int fieldId) {
        if (fieldId == LocalBindingConstants._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewDataBooleanFlag(SafeMutableLiveDataBoolean ViewDataBooleanFlag, int fieldId) {
        if (fieldId == LocalBindingConstants._all) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    //</editor-fold>

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The uiHandler variable id feeds the bottom-menu handler; there is no separate uiHandler
        // field here.
        boolean variableSet = true;
        if (LocalBindingConstants.uiHandler == variableId) {
            setBottomMenuHandler((ThrottledClickListener) variable);
        }
        else if (LocalBindingConstants.viewData == variableId) {
            setViewData((LocalBaseViewData) variable);
        }
        else if (LocalBindingConstants.recyclerHandler == variableId) {
            setRecyclerHandler((ThrottledClickListener) variable);
        }
        else if (LocalBindingConstants.noDataState == variableId) {
            setNoDataState((ListViewConfig) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // The lifecycle owner is passed on to each include so their live-data observers use the
        // same owner as this binding.
        super.setLifecycleOwner(lifecycleOwner);
        this.mboundView11.setLifecycleOwner(lifecycleOwner);
        this.bottomMenu.setLifecycleOwner(lifecycleOwner);
        this.mboundView10.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setViewData(LocalBaseViewData ViewData) {
        // Slot 1 makes an observable change on the view data set 0x2, re-reading list, view state
        // and flag and resending the view data to the bottom menu and progress include.
        updateRegistration(1, ViewData);
        this.mViewData = ViewData;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(LocalBindingConstants.viewData);
        super.requestRebind();
    }
    @Override
    public void setBottomMenuHandler(ThrottledClickListener BottomMenuHandler) {

        // Not observed; a new handler sets 0x20, which re-wires the bottom menu listener and the
        // no-data layout's UI state.
        this.mBottomMenuHandler = BottomMenuHandler;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(LocalBindingConstants.uiHandler);
        super.requestRebind();
    }
    @Override
    public void setRecyclerHandler(ThrottledClickListener RecyclerHandler) {

        // A new handler sets 0x40, which re-installs the section click listener on the recycler
        // view.
        this.mRecyclerHandler = RecyclerHandler;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(LocalBindingConstants.recyclerHandler);
        super.requestRebind();
    }
    @Override
    public void setNoDataState(ListViewConfig NoDataState) {

        // A new config sets 0x80, which re-sends it to the no-data layout.
        this.mNoDataState = NoDataState;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(LocalBindingConstants.noDataState);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Snapshot and reset under the lock, so changes arriving during the pass set fresh
            // bits for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ThrottledClickListener bottomMenuHandler = mBottomMenuHandler;
        LocalBaseViewData viewData = mViewData;
        ThrottledClickListener recyclerHandler = mRecyclerHandler;
        ListViewConfig NoDataState = mNoDataState;
        // Starts at 1 and drops to 0 only when the list read in the flag block is empty.
        int listNotEmptyWithFlag = 1;
        SafeMutableLiveDataList ViewDataList = null;
        int listSize;
        int listNotEmpty;
        int listVisibility;
        boolean hasData;
        ViewState.ViewStateItem viewStateItem;
        boolean viewDataBooleanFlag;
        int dividerVisibility;
        List items;
        if ((dirtyFlags & 0x11eL) != 0) {
            // 0x106 covers view data, list and full rebind, the only inputs that can change the
            // list.
            long listFlags = dirtyFlags & 0x106L;
            if (listFlags != 0) {
                ViewDataList = viewData != null ? viewData.getDataListLive() : null;
                updateLiveDataRegistration(2, ViewDataList);
                items = ViewDataList != null ? (List) ViewDataList.currentValue() : null;
                listSize = items != null ? items.size() : 0;
                // Example: 4 items give listNotEmpty 1 and VISIBLE for the list container and
                // recycler; null view data or a null list gives size 0 and GONE.
                if (ViewDataBinding.safeUnbox(Integer.valueOf(listSize)) > 0) {
                    listNotEmpty = 1;
                } else {
                    listNotEmpty = 0;
                }
                if (listFlags != 0) {
                    if (listNotEmpty != 0) {
                        dirtyFlags |= 0x4000L;
                    } else {
                        dirtyFlags |= 0x2000L;
                    }
                }
                listVisibility = listNotEmpty != 0 ? android.view.View.VISIBLE : android.view.View.GONE;
            } else {
                ViewDataList = null;
                items = null;
                listVisibility = 0;
                listSize = 0;
                listNotEmpty = 0;
            }
            // 0x10a covers view data, view state and full rebind; hasData comes from getSize on
            // the view data, not from the live list, and the state item from getValue.
            if ((dirtyFlags & 0x10aL) != 0) {
                ViewStateTracker stateTracker;
                int dataCount;
                if (viewData != null) {
                    stateTracker = viewData.getViewState();
                    dataCount = viewData.getSize();
                } else {
                    stateTracker = null;
                    dataCount = 0;
                }
                SafeMutableLiveDataT<ViewState.ViewStateItem> stateLiveData =
                    stateTracker != null ? stateTracker.getStateLive() : null;
                updateLiveDataRegistration(3, stateLiveData);
                hasData = dataCount > 0;
                viewStateItem = stateLiveData != null ? (ViewState.ViewStateItem) stateLiveData.getValue() : null;
            } else {
                viewStateItem = null;
                hasData = false;
            }
            // The list bit is included because the content visibility below combines the flag with
            // the list.
            if ((dirtyFlags & 0x116L) != 0) {
                SafeMutableLiveDataBoolean booleanFlag = viewData != null ? viewData.getBooleanFlag() : null;
                updateLiveDataRegistration(4, booleanFlag);
                viewDataBooleanFlag = ViewDataBinding.safeUnbox(booleanFlag != null ? booleanFlag.currentValue() : null);
                if ((dirtyFlags & 0x112L) != 0) {
                    dirtyFlags |= viewDataBooleanFlag ? 0x400L : 0x200L;
                }
                if ((dirtyFlags & 0x116L) != 0) {
                    if (viewDataBooleanFlag) {
                        dirtyFlags |= 0x10000L;
                    } else {
                        dirtyFlags |= 0x8000L;
                    }
                }
                if ((dirtyFlags & 0x112L) != 0) {
                    // The divider follows the flag alone: shown when true, gone when false or
                    // unset.
                    dividerVisibility = viewDataBooleanFlag ? android.view.View.VISIBLE : android.view.View.GONE;
                } else {
                    dividerVisibility = 0;
                }
            } else {
                viewDataBooleanFlag = false;
                dividerVisibility = 0;
            }
        } else {
            viewStateItem = null;
            items = null;
            listVisibility = 0;
            viewDataBooleanFlag = false;
            dividerVisibility = 0;
            hasData = false;
            listSize = 0;
            listNotEmpty = 0;
        }

        // the list is read again when the flag is set and it was not read above
        if ((dirtyFlags & 0x10000L) != 0) {
            // Example: if only the flag flips to true, 0x106 is clear and listNotEmpty was set to
            // 0 above; this block re-reads the list, so a list with items still yields 1.
            SafeMutableLiveDataList flagDataList = viewData != null ? viewData.getDataListLive() : ViewDataList;
            updateLiveDataRegistration(2, flagDataList);
            if (flagDataList != null) {
                items = (List) flagDataList.currentValue();
            }
            // With no list object, items keeps its earlier value and the size falls back to
            // listSize, which is 0 whenever the list was not read, giving 0.
            if (ViewDataBinding.safeUnbox(Integer.valueOf(items != null ? items.size() : listSize)) <= 0) {
                listNotEmptyWithFlag = 0;
            }
            if ((dirtyFlags & 0x106L) != 0) {
                dirtyFlags |= listNotEmptyWithFlag != 0 ? 0x4000L : 0x2000L;
            }
            listNotEmpty = listNotEmptyWithFlag;
        }

        long contentFlags = dirtyFlags & 0x116L;
        int contentVisibility;
        if (contentFlags != 0) {
            // Content needs both a true flag and a non-empty list. Example: flag true with 2 items
            // gives VISIBLE; flag false with 2 items gives GONE while the list itself stays
            // visible.
            if (!viewDataBooleanFlag) {
                listNotEmpty = 0;
            }
            if (contentFlags != 0) {
                dirtyFlags |= listNotEmpty != 0 ? 0x1000L : 0x800L;
            }
            contentVisibility = listNotEmpty != 0 ? android.view.View.VISIBLE : android.view.View.GONE;
        } else {
            contentVisibility = 0;
        }

        if ((dirtyFlags & 0x102L) != 0) {
            // The same view data object feeds the bottom menu and the progress include.
            this.bottomMenu.setViewData(viewData);
            this.mboundView11.setData(viewData);
        }
        if ((dirtyFlags & 0x120L) != 0) {
            this.bottomMenu.setListener(bottomMenuHandler);
            this.mboundView10.setUiState(bottomMenuHandler);
        }
        if ((dirtyFlags & 0x116L) != 0) {
            this.mboundView4.setVisibility(contentVisibility);
        }
        if ((dirtyFlags & 0x10aL) != 0) {
            // The frame holding the no-data layout gets its visibility from the view-state item
            // and whether getSize was above zero.
            ItemViewBindingAdapter.setGroupVisibility(this.mboundView7, viewStateItem, hasData, false);
        }
        if ((dirtyFlags & 0x180L) != 0) {
            this.mboundView10.setData(NoDataState);
        }
        if ((dirtyFlags & 0x112L) != 0) {
            this.divider.setVisibility(dividerVisibility);
        }
        if ((dirtyFlags & 0x106L) != 0) {
            this.listContainer.setVisibility(listVisibility);
            this.recyclerView.setVisibility(listVisibility);
            // Gets items as last assigned, which may be the list read in the flag block.
            ItemViewBindingAdapter.setHeaderFooterData(this.recyclerView, items);
        }
        if ((dirtyFlags & 0x140L) != 0) {
            ItemViewBindingAdapter.setSectionClickListener(this.recyclerView, recyclerHandler);
        }
            // Includes run on every pass, whatever bits were dirty, so values just pushed into
            // them are applied right after this layout's own.
            executeBindingsOn(this.mboundView11);
            executeBindingsOn(this.bottomMenu);
            executeBindingsOn(this.mboundView10);
    }

}
