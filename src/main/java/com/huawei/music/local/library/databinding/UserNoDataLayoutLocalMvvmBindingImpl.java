/*
 * Binds an empty-state layout to a ListViewConfig and a ViewCallback. The two setters set bits in
 * dirtyFlags and request a rebind, and executeBindings reads and clears those bits. It then
 * attaches the callback to the action button and copies the config's button text, status icon and
 * message text into the views. Nothing is observed, so the content only changes when setData is
 * called again.
 */
package com.huawei.music.local.library.databinding;

import com.huawei.music.local.library.R;
import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.legacy.widget.Space;

import com.huawei.music.framework.ui.ViewCallback;
import com.huawei.music.local.library.LocalBindingConstants;
import com.huawei.music.local.library.customui.ExceptionLayout;
import com.huawei.music.widget.customui.HwHalfScreenButton;
import com.huawei.music.widget.customui.HwTextViewEx;

import unnamed.ListViewConfig;

public class UserNoDataLayoutLocalMvvmBindingImpl extends UserNoDataLayoutLocalMvvmBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of views that carry no binding expression to their slots in the bindings array,
     * so mapBindings can find the two spaces and the image by id.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Pending work bits: 0x1 ui state, 0x2 config and 0x4 full invalidation; the mask starts as
     * all ones.
     */
    private long dirtyFlags = -1;
    // Listeners
    private UserNoDataLayoutLocalMvvmBindingImpl.ClickListener clickListener;

    static {
        sViewsWithIds.put(R.id.top_space, 3);
        sViewsWithIds.put(R.id.image, 4);
        sViewsWithIds.put(R.id.middle_space, 5);
    }

    public UserNoDataLayoutLocalMvvmBindingImpl(
        DataBindingComponent parent, View root) {
        // Six slots: 0 to 2 hold the bound views, and 3 to 5 hold the views found through
        // sViewsWithIds.
        this(
            parent,
            root,
            mapBindings(
                parent,
                root,
                6,
                sIncludes,
                sViewsWithIds));
    }

    private UserNoDataLayoutLocalMvvmBindingImpl(
        DataBindingComponent parent,
        View root,
        Object[] bindings) {
        // 0 observed local fields, which matches onFieldChange never reporting a change.
        super(
            parent,
            root,
            0,
            (HwHalfScreenButton) bindings[2],
            (AppCompatImageView) bindings[4],
            (Space) bindings[5],
            (ExceptionLayout) bindings[0],
            (Space) bindings[3],
            (HwTextViewEx) bindings[1]);
        this.actionButton.setTag(null);
        this.exceptionLayout.setTag(null);
        this.messageText.setTag(null);
        setRootTag(root);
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
            // 0x4 alone is enough because both check masks, 0x5 and 0x6, include it.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(
        int localFieldId, Object object, int fieldId) {
        // No LiveData or observable is registered, so there is never a field change to handle.
        boolean result = false;
        return result;
    }

    @Override
    public void setData(ListViewConfig data) {
        this.data = data;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(LocalBindingConstants.LIST_VIEW_CONFIG);
        super.requestRebind();
    }

    @Override
    public void setUiState(ViewCallback uiState) {
        this.uiState = uiState;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(LocalBindingConstants.UI_STATE);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet;
        if (LocalBindingConstants.UI_STATE == variableId) {
            setUiState((ViewCallback) variable);
            variableSet = true;
        } else if (LocalBindingConstants.LIST_VIEW_CONFIG == variableId) {
            setData((ListViewConfig) variable);
            variableSet = true;
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ViewCallback uiState = this.uiState;

        int dataMButtonText = 0;
        int dataMEmptyTextId = 0;
        int androidxDatabindingViewDataBindingSafeUnboxDataMStatusId = 0;
        int dataMStatusId = 0;

        ListViewConfig data = this.data;
        ClickListener androidViewViewOnClickListener = null;

        // The listener step runs on a ui state change or on invalidation; a null uiState leaves
        // the listener null, which clears the button's click handler below.
        if ((dirtyFlags & 0x5L) != 0) {
            if (uiState != null) {

                androidViewViewOnClickListener = clickListener;
                if (clickListener == null) {
                    androidViewViewOnClickListener = new ClickListener();
                    clickListener = androidViewViewOnClickListener;
                }
                androidViewViewOnClickListener = androidViewViewOnClickListener.setValue(uiState);
            }
        }
        // The config step runs on a config change or on invalidation. With a null config, the
        // button text, status id and message id all stay 0 and are still applied below.
        if ((dirtyFlags & 0x6L) != 0) {
            if (data != null) {
                // read data.mStatusId
                dataMStatusId = data.getStatusId();
                // read data.mButtonText
                dataMButtonText = data.getButtonText();
                // read data.mEmptyTextId
                dataMEmptyTextId = data.getEmptyTextId();
            }

            // read androidx.databinding.ViewDataBinding.safeUnbox(data.mStatusId)
            androidxDatabindingViewDataBindingSafeUnboxDataMStatusId = safeUnbox(Integer.valueOf(dataMStatusId));
        }

        if ((dirtyFlags & 0x5L) != 0) {

            this.actionButton.setOnClickListener(androidViewViewOnClickListener);
        }
        // All three values are pushed together whenever bit 0x2 or 0x4 is set, even if only one of
        // them changed.
        if ((dirtyFlags & 0x6L) != 0) {

            this.actionButton.setText(dataMButtonText);
            this.exceptionLayout.setStateIcon(androidxDatabindingViewDataBindingSafeUnboxDataMStatusId);
            this.messageText.setText(dataMEmptyTextId);
        }
    }

    /**
     * setValue returns null for a null callback, so the button then gets no listener; otherwise
     * onClick passes the clicked view to onViewReady.
     */
    public static class ClickListener implements android.view.View.OnClickListener {
        private ViewCallback value;

        public ClickListener setValue(ViewCallback value) {
            this.value = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onViewReady(arg0);
        }
    }
}
