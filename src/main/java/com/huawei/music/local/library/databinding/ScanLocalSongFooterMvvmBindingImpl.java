/*
 * Binds a footer layout to a LocalBaseViewData and a ViewCallback. Setters and LiveData change
 * callbacks set bits in dirtyFlags and request a rebind, and executeBindings later reads and
 * clears those bits. It then wires the footer click to the callback and shows or hides the inner
 * LinearLayout. The view data's refresh flag, item list and hide flag are each registered during
 * binding as a numbered LiveData field, so a change to any of them comes back through
 * onFieldChange into the same bit mask. Setters alone change nothing on screen until a rebind runs
 * executeBindings.
 */
package com.huawei.music.local.library.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataBoolean;
import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataList;
import com.huawei.music.framework.ui.ViewCallback;
import com.huawei.music.local.library.LocalBindingConstants;
import com.huawei.music.local.library.viewData.LocalBaseViewData;
import com.huawei.ucd.widgets.uikit.HwTextView;

import java.util.List;

import unnamed.SafeLiveDataHolder;

public class ScanLocalSongFooterMvvmBindingImpl extends ScanLocalSongFooterMvvmBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final LinearLayout linearLayout;
    private final FrameLayout frameLayout;
    // value fields
    private long dirtyFlags = -1;
    // Listeners
    private ScanLocalSongFooterMvvmBindingImpl.ClickListener clickListener;

    /**
     * mapBindings collects three views from the root into an array, and the private constructor
     * unpacks that array by index.
     */
    public ScanLocalSongFooterMvvmBindingImpl(
        DataBindingComponent parent, View root) {
        this(
            parent,
            root,
            mapBindings(
                parent,
                root,
                3,
                sIncludes,
                sViewsWithIds));
    }

    private ScanLocalSongFooterMvvmBindingImpl(
        DataBindingComponent parent,
        View root,
        Object[] bindings) {
        // 4 is the count of observed local fields, ids 0 to 3, which onFieldChange dispatches on;
        // bindings[2] becomes the footer text view.
        super(parent, root, 4
            ,
            (HwTextView) bindings[2]
        );
        // Clearing the tags removes the layout markers once each view has been located; the root
        // instead gets this binding through setRootTag.
        this.footerView.setTag(null);
        this.frameLayout = (FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        this.linearLayout = (LinearLayout) bindings[1];
        this.linearLayout.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings sets both the listener and the
        // visibility from scratch.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing: 0x20 alone is enough because both later check masks, 0x30
            // and 0x2f, include it.
            dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(
        int localFieldId, Object object, int fieldId) {
        // These ids match the registration calls: 0 is the view data, 1 the list, 2 the hide flag
        // and 3 the refresh flag. Any other id reports no change.
        switch (localFieldId) {
            case 0:
                return onViewDataChanged(
                    (LocalBaseViewData) object, fieldId);
            case 1:
                return onListChanged((SafeMutableLiveDataList<SafeLiveDataHolder>) object, fieldId);
            case 2:
                return onSecondaryBoolChanged(
                    (SafeMutableLiveDataBoolean) object, fieldId);
            case 3:
                return onBoolChanged(
                    (SafeMutableLiveDataBoolean) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onViewDataChanged(LocalBaseViewData viewData, int fieldId) {
        // Only a whole-object notification counts; any other field id returns false and leaves the
        // mask untouched.
        if (fieldId == LocalBindingConstants.ALL) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onListChanged(
        SafeMutableLiveDataList<SafeLiveDataHolder> local, int fieldId) {
        if (fieldId == LocalBindingConstants.ALL) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onSecondaryBoolChanged(SafeMutableLiveDataBoolean local,
        int fieldId) {
        if (fieldId == LocalBindingConstants.ALL) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onBoolChanged(
        SafeMutableLiveDataBoolean local, int fieldId) {
        if (fieldId == LocalBindingConstants.ALL) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    public void setUiState(ViewCallback uiState) {
        // The ui state is not observed, so it needs no registration; its bit 0x10 drives only the
        // listener step, not visibility.
        this.uiState = uiState;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(LocalBindingConstants.UI_STATE);
        super.requestRebind();
    }

    public void setViewData(LocalBaseViewData viewData) {
        // Registering before storing means that change notifications from this view data arrive in
        // onFieldChange as local field 0.
        updateRegistration(0, viewData);
        this.viewData = viewData;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(LocalBindingConstants.VIEW_DATA);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet;
        // The variable id named clickListener is the one routed to setUiState; any id other than
        // these two returns false.
        if (LocalBindingConstants.clickListener == variableId) {
            setUiState((ViewCallback) variable);
            variableSet = true;
        } else if (LocalBindingConstants.viewData == variableId) {
            setViewData((LocalBaseViewData) variable);
            variableSet = true;
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        // Snapshotting and clearing under the lock means a change that arrives while views are
        // being updated sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ViewCallback uiState = this.uiState;
        LocalBaseViewData viewData = this.viewData;
        ScanLocalSongFooterMvvmBindingImpl.ClickListener androidViewViewOnClickListener = null;
        boolean getIsRefreshModel = false;
        SafeMutableLiveDataBoolean viewDataMIsRefresh = null;
        SafeMutableLiveDataBoolean viewDataMFooterHidden = null;
        SafeMutableLiveDataList<SafeLiveDataHolder> viewDataMOnefootList = null;
        List<SafeLiveDataHolder> oneFootListValue = null;
        boolean viewModelOnefootListSizeGetValue = false;
        boolean viewModelOnefootFooterVisibilityGetValue = false;
        boolean viewModelOnefootFooterVisibilityGetValue_viewModelIsRefreshModel = true;
        int androidxDatabindingViewDataBindingSafeUnboxRecordModelViewModelOnefootFooterVisibilityGetValueViewModelOnefootFooterVisibilityViewModelIsRefreshModel = 0;

        // The listener step runs on a ui state change or on invalidation. With a null uiState the
        // local listener stays null, and the footer's click handler is cleared below.
        if ((dirtyFlags & 0x30L) != 0) {
            if (uiState != null) {

                androidViewViewOnClickListener = clickListener;
                if (clickListener == null) {
                    androidViewViewOnClickListener =
                        new ScanLocalSongFooterMvvmBindingImpl.ClickListener();
                    clickListener = androidViewViewOnClickListener;
                }
                // setValue returns null for a null callback and otherwise returns the same reused
                // listener.
                androidViewViewOnClickListener = androidViewViewOnClickListener.setValue(uiState);
            }
        }
        // 0x2f covers every change except the ui state, so any data change re-evaluates
        // visibility, starting from the refresh flag.
        if ((dirtyFlags & 0x2fL) != 0) {
            if (viewData != null) {
                viewDataMIsRefresh = viewData.getIsRefresh();
            } else {
                viewDataMIsRefresh = null;
            }
            // Registering as field 3 makes a later change of the refresh LiveData set bit 0x8. A
            // null view data registers null.
            updateLiveDataRegistration(3, viewDataMIsRefresh);
            // A missing LiveData or a null value unboxes to false.
            getIsRefreshModel = safeUnbox(viewDataMIsRefresh != null ? viewDataMIsRefresh.currentValue() : null);
            if ((dirtyFlags & 0x2fL) != 0) {
                // 0x800 and 0x400 are set only in the local copy and steer the later steps of this
                // same pass; 0x400 means refreshing is off, so the list has to be read.
                if (getIsRefreshModel) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }
        }
        // Runs only when not refreshing: it reads the list, registers it as field 1 and counts it
        // as empty when it is null or has size 0.
        if ((dirtyFlags & 0x400L) != 0) {
            if (viewData != null) {
                viewDataMOnefootList = viewData.getDataListLive();
            } else {
                viewDataMOnefootList = null;
            }
            updateLiveDataRegistration(1, viewDataMOnefootList);
            oneFootListValue = (viewDataMOnefootList != null ? viewDataMOnefootList.currentValue() : null);

            viewModelOnefootListSizeGetValue =
                safeUnbox(Integer.valueOf(oneFootListValue != null ? oneFootListValue.size() : 0)) <= 0;
        }
        if ((dirtyFlags & 0x2fL) != 0) {
            // While refreshing, the list is treated as empty. This forces the footer hidden
            // without reading either the list or the hide flag in this pass.
            if (getIsRefreshModel) {
                viewModelOnefootListSizeGetValue = true;
            }
            if ((dirtyFlags & 0x2fL) != 0) {
                // 0x40 means refreshing is off and the list has items, which is the only case in
                // which the hide flag decides visibility.
                if (viewModelOnefootListSizeGetValue) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
        } else {
            viewModelOnefootListSizeGetValue = false;
        }
        if ((dirtyFlags & 0x40L) != 0) {
            if (viewData != null) {
                viewDataMFooterHidden = viewData.getFooterHidden();
            } else {
                viewDataMFooterHidden = null;
            }
            // Registered as field 2, so toggling the hide flag later sets bit 0x4 and triggers a
            // rebind.
            updateLiveDataRegistration(2, viewDataMFooterHidden);
            viewModelOnefootFooterVisibilityGetValue =
                safeUnbox(viewDataMFooterHidden != null ? viewDataMFooterHidden.currentValue() : null);
        }
        if ((dirtyFlags & 0x2fL) != 0) {
            // the footer is hidden while refreshing, when the list is empty or when the hide flag is set
            if (!viewModelOnefootListSizeGetValue) {
                // The variable starts as true, so in every case except a non-empty list that is
                // not refreshing it stays hidden.
                viewModelOnefootFooterVisibilityGetValue_viewModelIsRefreshModel =
                    viewModelOnefootFooterVisibilityGetValue;
            }
            if ((dirtyFlags & 0x2fL) != 0) {
                if (viewModelOnefootFooterVisibilityGetValue_viewModelIsRefreshModel) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
            // 8 and 0 are View.GONE and View.VISIBLE. For example, not refreshing with a list of 3
            // items and a hide flag of false gives 0, visible; with an empty list the default true
            // survives and gives 8.
            androidxDatabindingViewDataBindingSafeUnboxRecordModelViewModelOnefootFooterVisibilityGetValueViewModelOnefootFooterVisibilityViewModelIsRefreshModel =
                viewModelOnefootFooterVisibilityGetValue_viewModelIsRefreshModel ? 8 : 0;
        }
        if ((dirtyFlags & 0x30L) != 0) {

            // Passing null removes any listener set in an earlier pass.
            this.footerView.setOnClickListener(androidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x2fL) != 0) {

            // Visibility is applied to the inner LinearLayout, not to the footer text view or the
            // root frame.
            this.linearLayout.setVisibility(androidxDatabindingViewDataBindingSafeUnboxRecordModelViewModelOnefootFooterVisibilityGetValueViewModelOnefootFooterVisibilityViewModelIsRefreshModel);
        }
    }

    /**
     * Forwards a click to ViewCallback.onViewReady with the clicked view; one instance serves each
     * binding and is pointed at a new callback through setValue.
     */
    public static class ClickListener implements android.view.View.OnClickListener {
        private ViewCallback value;

        public ScanLocalSongFooterMvvmBindingImpl.ClickListener setValue(ViewCallback value) {
            this.value = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onViewReady(arg0);
        }
    }
}
