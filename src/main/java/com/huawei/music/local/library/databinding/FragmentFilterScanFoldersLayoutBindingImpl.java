/*
 * Binds the scan-folders filter screen: a folder RecyclerView, a select-all row with an icon and a
 * label, and three included layouts (an action bar, a progress view and a no-data view). It binds
 * them to four variables and to three LiveData values reached through the view data. Each setter
 * and each observed change sets a bit in mDirtyFlags and requests a rebind. executeBindings then
 * takes and clears the bits under the lock, recomputes only the values whose bits are set, and
 * pushes them to the views and the included bindings. Bits 0x1 to 0x80 are inputs; higher bits are
 * set only inside executeBindings to choose between branch values.
 */
package com.huawei.music.local.library.databinding;

import com.huawei.music.local.library.R;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataBoolean;
import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataList;
import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataT;
import com.huawei.music.framework.ui.ViewEventListener;
import com.huawei.music.framework.ui.mvvm.ViewState;
import com.huawei.music.framework.ui.mvvm.ViewStateTracker;
import com.huawei.music.local.library.LocalBindingConstants;
import com.huawei.music.local.library.viewData.LocalBaseViewData;
import com.huawei.music.ui.ThrottledClickListener;
import com.huawei.music.widget.customui.HwTextViewEx;

import java.util.List;

import unnamed.ItemViewBindingAdapter;
import unnamed.ListViewConfig;
import unnamed.SafeLiveDataHolder;
import unnamed.SectionViewBindingAdapter;
import unnamed.TextViewUtils;

public class FragmentFilterScanFoldersLayoutBindingImpl extends FragmentFilterScanFoldersLayoutBinding {

    /**
     * Three container positions each host one included layout: the root (index 0), the progress
     * container (index 1) and the no-data container (index 3). Their bindings land at indices 7, 8
     * and 9 of the 11-slot bindings array.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(0, new String[] {"folder_actionbar_custom"}, new int[] {7}, new int[] {
                R.layout.folder_actionbar_custom});
        sIncludes.setIncludes(1, new String[] {"progress"}, new int[] {8}, new int[] {R.layout.progress});
        sIncludes.setIncludes(3, new String[] {"user_no_data_layout_local_mvvm"}, new int[] {9}, new int[] {
                R.layout.user_no_data_layout_local_mvvm});
        sViewsWithIds = new SparseIntArray();
        // The toolbar has an id but no expression, so it is only located and stored at index 10.
        sViewsWithIds.put(R.id.toolbar, 10);
    }
    /**
     * Bits of pending work: 0x1 view data, 0x2 folder list, 0x4 scan state, 0x8 select-all flag,
     * 0x10 action handler, 0x20 filter data, 0x40 presenter, 0x80 full invalidation. It starts at
     * -1 (all bits), and the constructor's call to invalidateAll resets it to 0x80.
     */
    private long mDirtyFlags = -1L;

    private final LinearLayout rootLayout;
    private final FolderActionbarCustomBinding folderActionbar;
    private final ProgressBinding progressBinding;
    private final UserNoDataLayoutLocalMvvmBinding userNoDataBinding;
    private final FrameLayout progressContainer;
    private final FrameLayout noDataContainer;

    /**
     * Created on first need and reused across rebinds; executeBindings rebinds it to the current
     * action handler each time.
     */
    private SelectAllClickHandler clickHandler;
    public FragmentFilterScanFoldersLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the inflated hierarchy and fills an 11-slot array by index, which the
        // private constructor then casts into typed fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private FragmentFilterScanFoldersLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observable local fields (ids 0 to 3) that onFieldChange tells
        // apart.
        super(bindingComponent, root, 4, (RecyclerView) bindings[2],
                (LinearLayout) bindings[4], (AppCompatImageView) bindings[5],
                (HwTextViewEx) bindings[6], (LinearLayout) bindings[10]
        );
        this.folderList.setTag(null);
        this.folderActionbar = (FolderActionbarCustomBinding) bindings[7];
        // Links the included action bar binding to this parent binding.
        setContainedBinding(this.folderActionbar);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the tag data binding put on the view to find it, now that the view is stored.
        this.rootLayout.setTag(null);
        this.progressContainer = (FrameLayout) bindings[1];
        this.progressContainer.setTag(null);
        this.progressBinding = (ProgressBinding) bindings[8];
        setContainedBinding(this.progressBinding);
        this.noDataContainer = (FrameLayout) bindings[3];
        this.noDataContainer.setTag(null);
        this.userNoDataBinding = (UserNoDataLayoutLocalMvvmBinding) bindings[9];
        setContainedBinding(this.userNoDataBinding);
        this.listContainer.setTag(null);
        this.emptyIcon.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // Sets the full-invalidation bit so the first executeBindings computes every value.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work if this binding or any of the three included bindings still has
        // dirty bits.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (folderActionbar.hasPendingBindings()) {
            return true;
        }
        if (progressBinding.hasPendingBindings()) {
            return true;
        }
        if (userNoDataBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because every mask tested in executeBindings contains
                // 0x80, so other bits would add nothing.
                mDirtyFlags = 0x80L;
        }
        folderActionbar.invalidateAll();
        progressBinding.invalidateAll();
        userNoDataBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Dispatches by variable id constant; returns false for ids this layout does not declare,
        // so the caller can tell the variable was ignored.
        if (LocalBindingConstants.actionHandler == variableId) {
            setActionHandler((ThrottledClickListener) variable);
        } else if (LocalBindingConstants.viewData == variableId) {
            setViewData((LocalBaseViewData) variable);
        } else if (LocalBindingConstants.filterData == variableId) {
            setFilterData((ListViewConfig) variable);
        } else if (LocalBindingConstants.presenter == variableId) {
            setPresenter((ViewEventListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFilterData(ListViewConfig filterData) {
        this.filterData = filterData;
        synchronized(this) {
            // Bit 0x20 limits the rebind to passing filter data to the no-data view.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(LocalBindingConstants.filterData);
        super.requestRebind();
    }
    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Passes the owner to the included bindings as well, since data binding observes LiveData
        // only while a lifecycle owner is set.
        super.setLifecycleOwner(lifecycleOwner);
        folderActionbar.setLifecycleOwner(lifecycleOwner);
        progressBinding.setLifecycleOwner(lifecycleOwner);
        userNoDataBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setPresenter(ViewEventListener presenter) {
        this.presenter = presenter;
        synchronized(this) {
            // Bit 0x40 only reattaches the section click listener on the folder list.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(LocalBindingConstants.presenter);
        super.requestRebind();
    }

    @Override
    public void setViewData(LocalBaseViewData viewData) {
        // Observes the view data object itself under local field id 0, so its change notifications
        // reach onViewDataChanged.
        updateRegistration(0, viewData);
        this.viewData = viewData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(LocalBindingConstants.viewData);
        super.requestRebind();
    }

    @Override
    public void setActionHandler(ThrottledClickListener actionHandler) {
        this.actionHandler = actionHandler;
        synchronized(this) {
            // Bit 0x10 refreshes the action bar, the no-data view's UI state and the select-all
            // click listener.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(LocalBindingConstants.actionHandler);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a notification by local field id: 0 view data, 1 folder list, 2 scan state, 3
        // select-all flag. Returning true tells the base class to schedule a rebind; unknown ids
        // return false.
        switch (localFieldId) {
            case 0:
                return onViewDataChanged((LocalBaseViewData) object, fieldId);
            case 1 :
                return onFolderListChanged((SafeMutableLiveDataList<SafeLiveDataHolder>) object, fieldId);
            case 2 :
                return onScanStateChanged((SafeMutableLiveDataT<ViewState.ViewStateItem>) object, fieldId);
            case 3 :
                return onSelectAllChanged((SafeMutableLiveDataBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onViewDataChanged(LocalBaseViewData object, int fieldId) {
        // Only an _all notification marks a bit; notifications for specific properties are ignored
        // and return false.
        if (fieldId == LocalBindingConstants._all) {
            synchronized(this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onFolderListChanged(SafeMutableLiveDataList<SafeLiveDataHolder> object, int fieldId) {
        // Marks 0x2, so the list size, its visibility, the adapter data and the no-data check are
        // recomputed.
        if (fieldId == LocalBindingConstants._all) {
            synchronized(this) {
                this.mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onScanStateChanged(SafeMutableLiveDataT<ViewState.ViewStateItem> object, int fieldId) {
        // Marks 0x4, which recomputes the scan state and the no-data visibility.
        if (fieldId == LocalBindingConstants._all) {
            synchronized(this) {
                this.mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onSelectAllChanged(SafeMutableLiveDataBoolean object, int fieldId) {
        // Marks 0x8, which recomputes the select-all icon and label.
        if (fieldId == LocalBindingConstants._all) {
            synchronized(this) {
                this.mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        int listSize = 0;
        List<SafeLiveDataHolder> folderListGetValue = null;
        long dirtyFlags = 0;
        // Takes and clears the bits under the lock, so a change arriving during this pass sets
        // fresh bits and causes another rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ThrottledClickListener actionHandler = this.actionHandler;
        LocalBaseViewData viewData = this.viewData;
        ListViewConfig filterData = this.filterData;
        ViewEventListener presenter = this.presenter;
        int folderListVisibility = 0;
        boolean showNoData = false;
        boolean isDefault = false;
        int noDataVisibility = 0;
        SafeMutableLiveDataList<SafeLiveDataHolder> folderListLiveData = null;
        Drawable selectAllIcon = null;
        Drawable titleIcon = null;
        android.view.View.OnClickListener processSelectAllEvent = null;
        SelectAllClickHandler clickListener = null;
        String title_text = null;
        boolean isSelectAll = false;
        SafeMutableLiveDataBoolean showPlayAllGetValue = null;
        boolean folderListNotEmpty = false;
        ViewStateTracker viewStateTracker = null;
        SafeMutableLiveDataT<ViewState.ViewStateItem> scanStateLiveData = null;
        String titleStr = null;
        boolean scanStateEqualsNormal2 = false;
        ViewState.ViewStateItem viewState = null;

        // Mask 0x90 covers the action handler or full invalidation. With a null handler,
        // processSelectAllEvent stays null and the row's click listener is removed below.
        if ((dirtyFlags & 0x90L) != 0) {
            if (actionHandler != null) {
                clickListener = this.clickHandler;
                if (clickListener == null) {
                    clickListener = new SelectAllClickHandler();
                    this.clickHandler = clickListener;
                }
                android.view.View.OnClickListener clickListener2 = clickListener.bind(actionHandler);
                processSelectAllEvent = clickListener2;
            }
        }

        // Mask 0x8f covers the view data, any of its three LiveData values, or full invalidation.
        if ((dirtyFlags & 0x8f) != 0) {
            if ((dirtyFlags & 0x83) != 0) {
                if (viewData != null) {
                    folderListLiveData = viewData.getDataListLive();
                }
                // Re-registers local id 1 on the list LiveData the current view data holds, so
                // replacing the view data moves observation to the new list.
                updateLiveDataRegistration(1, folderListLiveData);
                if (folderListLiveData != null) {
                    folderListGetValue = folderListLiveData.currentValue();
                }
                if (folderListGetValue != null) {
                    listSize = folderListGetValue.size();
                }
                // An absent list or value counts as size 0.
                folderListNotEmpty = safeUnbox(listSize) > 0;
                if ((dirtyFlags & 0x83) != 0) {
                    if (folderListNotEmpty) {
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                    }
                }
                // 0 is View.VISIBLE and 8 is View.GONE: a list of 3 items shows the RecyclerView,
                // while an empty or null list hides it.
                folderListVisibility = folderListNotEmpty ? 0:8;
            }
            if ((dirtyFlags & 0x87) != 0) {
                viewStateTracker = viewData != null ? viewData.getViewState() : null;
                scanStateLiveData = viewStateTracker != null ? viewStateTracker.getStateLive() : null;
                updateLiveDataRegistration(2, scanStateLiveData);
                if (scanStateLiveData != null) {
                    viewState = scanStateLiveData.getValue();
                }
                // Written as NORMAL.equals(...), so a null state counts as not normal.
                scanStateEqualsNormal2 = ViewState.NORMAL.equals(viewState);
                if ((dirtyFlags & 0x87) != 0) {
                    if (scanStateEqualsNormal2) {
                        // Bit 0x20000 means normal; bit 0x10000 means the DEFAULT comparison below
                        // is still needed.
                        dirtyFlags |= 0x20000L;
                    } else {
                        dirtyFlags |= 0x10000L;
                    }
                }
            }
            if ((dirtyFlags & 0x89) != 0) {
                showPlayAllGetValue = viewData != null ? viewData.getShowPlayAll():null;
                updateLiveDataRegistration(3, showPlayAllGetValue);
                // A null LiveData or a null value unboxes to false.
                isSelectAll = safeUnbox(showPlayAllGetValue != null ? showPlayAllGetValue.currentValue() : null);
                if ((dirtyFlags & 0x89) != 0) {
                    // True picks the ic_select_all drawable (0x8000) and the cancel-select-all
                    // string (0x80000). False picks ic_select_all_filled (0x4000) and the
                    // select-all string (0x40000).
                    if (isSelectAll) {
                        dirtyFlags |= 0x8000L;
                        dirtyFlags |= 0x80000L;
                    } else {
                        dirtyFlags |= 0x4000L;
                        dirtyFlags |= 0x40000L;
                    }
                }
            }
        }
        // Each resource is loaded only when its branch bit was set, so one icon and one string are
        // fetched per pass.
        if ((dirtyFlags & 0x8000L) != 0) {
            titleIcon = ResUtils.getDrawableCompat(R.drawable.ic_select_all);
        }
        if ((dirtyFlags & 0x10000L) != 0) {
            isDefault = ViewState.DEFAULT.equals(viewState);
        }
        if ((dirtyFlags & 0x4000L) != 0) {
            selectAllIcon = ResUtils.getDrawableCompat(R.drawable.ic_select_all_filled);
        }
        if ((dirtyFlags & 0x40000L) != 0) {
            title_text = ResUtils.getStringSafe(R.string.filter_scan_folders_select_all);
        }
        if ((dirtyFlags & 0x80000L) != 0) {
            titleStr = ResUtils.getStringSafe(R.string.filter_scan_folders_cancel_select_all);
        }

        // Merges the branch values. When the flag is true, the icon comes from titleIcon and
        // titleStr keeps the cancel string. When false, selectAllIcon keeps the filled icon and
        // titleStr takes the select-all string.
        if ((dirtyFlags & 0x89) != 0) {
            if (isSelectAll) {
                selectAllIcon = titleIcon;
            }
            if (!isSelectAll) {
                titleStr = title_text;
            }
        } else {
            selectAllIcon = null;
            titleStr = null;
        }

        boolean scanStateEquals2 = false;
        if ((dirtyFlags & 0x87) != 0) {
            // A NORMAL or DEFAULT state allows the empty message; any other state, null included,
            // suppresses it.
            scanStateEquals2 = scanStateEqualsNormal2 ? true:isDefault;
            if ((dirtyFlags & 0x87) != 0) {
                if (scanStateEquals2) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }
        }

        // In a NORMAL or DEFAULT state, reads the list again to decide emptiness; for example,
        // state NORMAL with 0 items gives showNoData true.
        if ((dirtyFlags & 0x800L) != 0) {
            if (viewData != null) {
                folderListLiveData = viewData.getDataListLive();
            }
            updateLiveDataRegistration(1, folderListLiveData);
            if (folderListLiveData != null) {
                folderListGetValue = folderListLiveData.currentValue();
            }
            showNoData = safeUnbox(folderListGetValue != null ? folderListGetValue.size() : listSize) == 0;
        }
        if ((dirtyFlags & 0x87) != 0) {
            // A state that is neither NORMAL nor DEFAULT keeps the no-data view GONE even when the
            // list is empty.
            if (!scanStateEquals2) {
                showNoData = false;
            }
            if ((dirtyFlags & 0x87) != 0) {
                if (showNoData) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
            noDataVisibility = showNoData ? 0:8;
        }
        // Results are applied in groups keyed by the same masks that computed them, so only the
        // affected views are touched.
        if ((dirtyFlags & 0x83) != 0) {
            this.folderList.setVisibility(folderListVisibility);
            // Hands the current list, or null, to the RecyclerView through the binding adapter.
            unnamed.ItemViewBindingAdapter.setHeaderFooterData(this.folderList, folderListGetValue);
        }
        if ((dirtyFlags & 0xc0) != 0) {
            unnamed.ItemViewBindingAdapter.setSectionClickListener(this.folderList, presenter);
        }
        if ((dirtyFlags & 0x81) != 0) {
            this.folderActionbar.setViewData(viewData);
            // The progress layout is bound to the same view data through its setData variable.
            this.progressBinding.setData(viewData);
        }
        if ((dirtyFlags & 0x90) != 0) {
            this.folderActionbar.setActionHandler(actionHandler);
            // The no-data layout receives the action handler as its UI-state variable.
            this.userNoDataBinding.setUiState(actionHandler);
            this.listContainer.setOnClickListener(processSelectAllEvent);
        }
        if ((dirtyFlags & 0x87) != 0) {
            this.noDataContainer.setVisibility(noDataVisibility);
        }
        if ((dirtyFlags & 0xa0) != 0) {
            this.userNoDataBinding.setData(filterData);
        }
        if ((dirtyFlags & 0x89) != 0) {
            unnamed.SectionViewBindingAdapter.bindImageDrawable(this.emptyIcon, selectAllIcon);
            unnamed.TextViewUtils.setTextIfChanged(this.titleText, titleStr);
        }
        // The included bindings run their own pending work after this pass has pushed new values
        // into them.
        executeBindingsOn(this.folderActionbar);
        executeBindingsOn(this.progressBinding);
        executeBindingsOn(this.userNoDataBinding);
    }
    /**
     * Click listener that forwards each click to the bound handler's onViewReady. bind returns
     * null for a null handler so the view's listener can be cleared. onClick expects bind to have
     * been given a non-null handler last.
     */
    public static class SelectAllClickHandler implements android.view.View.OnClickListener{
        private ThrottledClickListener handler;
        public SelectAllClickHandler bind(ThrottledClickListener actionHandler) {
            this.handler = actionHandler;
            return actionHandler == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            handler.onViewReady(view);
        }
    }
}
