/*
 * Shows the progress layout's root only while the bound data's view state equals
 * ViewState.LOADING, and sets it to GONE otherwise. setData and the live-data callbacks set bits
 * in dirtyFlags and request a rebind. executeBindings takes and clears those bits under the lock
 * and follows data to its ViewStateTracker and state live data. It then re-registers that live
 * data in slot 0 and sets the root visibility.
 */
package com.huawei.music.local.library.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataT;
import com.huawei.music.framework.ui.mvvm.ViewState;
import com.huawei.music.framework.ui.mvvm.ViewStateTracker;
import com.huawei.music.local.library.LocalBindingConstants;
import com.huawei.music.local.library.R;
import com.huawei.music.local.library.viewData.LocalBaseViewData;
import com.huawei.music.widget.customui.HwTextViewEx;

public class ProgressBindingImpl extends ProgressBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // These three views have ids but no expressions; the bound rootLayout is found at slot 0
        // by its tag.
        sViewsWithIds.put(R.id.wait_tip_inner_layout, 1);
        sViewsWithIds.put(R.id.waiting_progress, 2);
        sViewsWithIds.put(R.id.tip_songs, 3);
    }
    /**
     * Bits: 0x1 state live data, 0x2 data object, 0x4 full invalidation. The -1 is replaced by
     * invalidateAll in the constructor.
     */
    private long dirtyFlags = -1L;

    public ProgressBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ProgressBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed slots: 0 for the view-state live data, 1 for the data object.
        super(bindingComponent, root, 2
            , (HwTextViewEx) bindings[3]
            , (LinearLayout) bindings[0]
            , (RelativeLayout) bindings[1]
            , (ProgressBar) bindings[2]
            );
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    // Invalidate and requestRebind
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only LocalBindingConstants.data is accepted; any other id returns false.
        if (LocalBindingConstants.data == variableId) {
            setData((LocalBaseViewData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(LocalBaseViewData data) {
        // The data uses slot 1 because slot 0 is taken by the state live data.
        updateRegistration(1, data);
        this.data = data;
        synchronized(this) {
            this.dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(LocalBindingConstants.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeState((SafeMutableLiveDataT<ViewState.ViewStateItem>) object, fieldId);
            case 1 :
                return onChangeData((LocalBaseViewData) object, fieldId);
                }
        return false;
    }
    private boolean onChangeState(SafeMutableLiveDataT<ViewState.ViewStateItem> state, int fieldId) {
        // Only all-field notifications set a bit; other ids return false.
        if (fieldId == LocalBindingConstants.all) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeData(LocalBaseViewData data, int fieldId) {
        if (fieldId == LocalBindingConstants.all) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ViewState.ViewStateItem stateEnumValueOfLOADING = null;
        SafeMutableLiveDataT<ViewState.ViewStateItem> stateLive = null;
        boolean booleanEnumValueOfLOADING = false;
        LocalBaseViewData data = this.data;
        int safeMutableLiveDataTViewStateItemEnumValueOfLOADING0Int0int8 = 0;
        ViewStateTracker viewState = null;
        // Any of the three bits rebuilds visibility, since each one can change the state that is
        // read.
        if ((dirtyFlags & 0x7L) != 0) {
            if ((dirtyFlags & 0x7L) != 0) {
                if (data != null) {
                    viewState = data.getViewState();
                }
                if (viewState != null) {
                    stateLive = viewState.getStateLive();
                }
                // Registering even a null live data drops the observer on a previous state source.
                updateLiveDataRegistration(0, stateLive);
                if (stateLive != null) {
                    stateEnumValueOfLOADING = stateLive.getValue();
                }
                // Calling equals on the constant keeps a null state false, so a null data,
                // viewState or stateLive gives GONE.
                booleanEnumValueOfLOADING =
                    ViewState.LOADING.equals(stateEnumValueOfLOADING);
                if ((dirtyFlags & 0x7L) != 0) {
                    if (booleanEnumValueOfLOADING) {
                        dirtyFlags |= 0x10L;
                    }
                    else {
                        dirtyFlags |= 0x8L;
                    }
                }
                // Worked case: a LOADING state gives View.VISIBLE; any other state, or null, gives
                // View.GONE.
                if (booleanEnumValueOfLOADING) {
                    safeMutableLiveDataTViewStateItemEnumValueOfLOADING0Int0int8 = View.VISIBLE;
                }
                else {
                    safeMutableLiveDataTViewStateItemEnumValueOfLOADING0Int0int8 = View.GONE;
                }
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            this.rootLayout.setVisibility(safeMutableLiveDataTViewStateItemEnumValueOfLOADING0Int0int8);
        }
    }

}
