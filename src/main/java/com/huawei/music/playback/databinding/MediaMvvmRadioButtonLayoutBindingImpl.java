/*
 * Shows or hides the radio button row from the hidden LiveData of its button view data. The button
 * view data is observed in slot 0 and its hidden LiveData in slot 1. A new button view data or a
 * whole-object change sets bit 0x1, a change of the LiveData sets 0x2, and invalidateAll sets 0x8.
 * executeBindings re-reads the LiveData whenever any of these bits is set, then applies the
 * resulting visibility.
 */
package com.huawei.music.playback.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.huawei.music.playback.BindingIds;
import com.huawei.music.ui.player.main.mvvm.child.radiobutton.MediaRadioButtonViewModel;
import com.huawei.music.ui.player.main.mvvm.viewmode.MediaPlayerViewMode;

public class MediaMvvmRadioButtonLayoutBindingImpl extends MediaMvvmRadioButtonLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No id-mapped views; the only bound view is the root, in slot 0.
        sViewsWithIds = null;
    }
    private long mDirtyFlags = -1L;

    public MediaMvvmRadioButtonLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private MediaMvvmRadioButtonLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed slots: 0 for the button view data and 1 for its hidden LiveData.
        super(bindingComponent, root, 2
                , (LinearLayout) bindings[0]
        );

        // The root is the row itself, so it is reached through the base-class field.
        this.radioButtonLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x8 lies inside the 0xb mask of executeBindings, so a full invalidation
            // recomputes visibility.
            mDirtyFlags = 0x8L;
        }
        requestRebind();

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BindingIds.buttonViewData == variableId) {
            setButtonViewData((MediaRadioButtonViewModel.ButtonViewData) variable);
        }
        else if (BindingIds.viewMode == variableId) {
            setViewMode((MediaPlayerViewMode) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setButtonViewData(@Nullable MediaRadioButtonViewModel.ButtonViewData ButtonViewData) {
        // Registers the new object before storing it, so its changes reach onChangeButtonViewData;
        // passing null removes the observer.
        updateRegistration(0, ButtonViewData);
        this.mButtonViewData = ButtonViewData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.buttonViewData);
        super.requestRebind();
    }
    @Override
    public void setViewMode(@Nullable MediaPlayerViewMode ViewMode) {
        // Only stores the view model: no bit is set and no rebind is requested.
        this.mViewMode = ViewMode;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeButtonViewData((MediaRadioButtonViewModel.ButtonViewData) object, fieldId);
            case 1 :
                // Slot 1 reports changes to the hidden LiveData, which set 0x2 independently of
                // the button view data bit.
                return onChangeLiveData((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeButtonViewData(MediaRadioButtonViewModel.ButtonViewData ButtonViewData, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLiveData(MutableLiveData<Boolean> LiveData, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MediaRadioButtonViewModel.ButtonViewData buttonViewData = mButtonViewData;
        int radioButtonLayoutViewVISIBLEViewGONE = 0;
        MutableLiveData<Boolean> buttonViewDataHidden = null;
        boolean buttonViewDataHiddenGet = false;

        // 0xb covers 0x1, 0x2 and 0x8, so any one of the three triggers the whole recompute.
        if ((dirtyFlags & 0xbL) != 0) {

                if (buttonViewData != null) {
                    // read buttonViewData.hidden
                    buttonViewDataHidden = buttonViewData.getHidden();
                }
                // Moves the LiveData observer to the hidden value of the current button view data,
                // or drops it when there is none.
                updateLiveDataRegistration(1, buttonViewDataHidden);

                // read buttonViewData.hidden.getValue(), null counts as false
                buttonViewDataHiddenGet = ViewDataBinding.safeUnbox(buttonViewDataHidden != null ? buttonViewDataHidden.getValue() : null);
            if((dirtyFlags & 0xbL) != 0) {
                if(buttonViewDataHiddenGet) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
                // True gives VISIBLE, while false, a null LiveData or a null value all give GONE;
                // for example, a hidden LiveData holding null unboxes to false and the row is set
                // to GONE.
                radioButtonLayoutViewVISIBLEViewGONE = ((buttonViewDataHiddenGet ? android.view.View.VISIBLE : android.view.View.GONE));
        }
        if ((dirtyFlags & 0xbL) != 0) {
            // Uses the same mask, so visibility is applied on every pass that recomputed it.
            this.radioButtonLayout.setVisibility(radioButtonLayoutViewVISIBLEViewGONE);
        }
    }
}
