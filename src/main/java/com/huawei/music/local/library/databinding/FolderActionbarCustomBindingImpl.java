/*
 * Binds LocalBaseViewData and a ThrottledClickListener to a folder action bar. The title follows
 * the view data's selected-count LiveData: it shows a plural "n selected" string when the count is
 * positive and a "none selected" string otherwise. The select-all and more buttons pass their
 * clicks to the handler. Setters and LiveData callbacks set dirty bits and request a rebind;
 * executeBindings reads and clears the bits under the lock and updates only the affected views.
 * The bits are 0x1 for a count change, 0x2 view data, 0x4 handler and 0x8 full invalidation, while
 * 0x10 and 0x20 are chosen during the bind to pick the title.
 */
package com.huawei.music.local.library.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataInteger;
import com.huawei.music.local.library.BR;
import com.huawei.music.local.library.R;
import com.huawei.music.local.library.viewData.LocalBaseViewData;
import com.huawei.music.ui.ThrottledClickListener;
import com.huawei.music.widget.customui.AlphaChangedImageView;
import com.huawei.music.widget.customui.HwTextViewEx;

import unnamed.TextViewUtils;

public class FolderActionbarCustomBindingImpl extends FolderActionbarCustomBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the all_category id to binding slot 4, so that view is found by its id rather than
        // by a binding tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.all_category, 4);
    }
    /**
     * Reused across binds, so a change of handler only swaps the wrapped value.
     */
    private FolderActionbarCustomBindingImpl.ActionClickListener mActionHandlerOnClickListener;

    public FolderActionbarCustomBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FolderActionbarCustomBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable local fields: 0 is the selected-count LiveData and 1 is the view data
        // itself.
        super(bindingComponent, root, 2
            , (AlphaChangedImageView) bindings[3]
            , (AlphaChangedImageView) bindings[4]
            , (LinearLayout) bindings[0]
            , (AlphaChangedImageView) bindings[1]
            , (HwTextViewEx) bindings[2]
            );
        this.selectAllButton.setTag(null);
        this.folderContainer.setTag(null);
        this.moreButton.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Local field 0; bit 0x1 falls under the 0xb mask, so only the title is recomputed.
     */
    private boolean onCountChanged(SafeMutableLiveDataInteger count, int fieldId) {
        if (fieldId == BR.all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local field 1 is the registered view data; a currentValue change sets 0x2, and the title is
     * rebuilt from the current count.
     */
    private boolean onViewDataChanged(LocalBaseViewData viewData, int fieldId) {
        if (fieldId == BR.currentValue) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    public static class ActionClickListener implements android.view.View.OnClickListener{
        private ThrottledClickListener value;
        public ActionClickListener setValue(ThrottledClickListener value) {
            this.value = value;
            // Returns null for a null handler, so the caller can clear the button listeners with
            // the result.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // value is always set before this runs, because executeBindings attaches the listener
            // only after calling setValue with a non-null handler.
            this.value.onViewReady(arg0);
        }
    }

    @Override
    public void setViewData(LocalBaseViewData ViewData) {
        // Registering field 1 lets changes on the view data itself reach onViewDataChanged.
        updateRegistration(1, ViewData);
        this.mViewData = ViewData;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.ViewData);
        super.requestRebind();
    }
    @Override
    public void setActionHandler(ThrottledClickListener ActionHandler) {
        this.mActionHandler = ActionHandler;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.actionHandler);
        super.requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // Any other id returns false.
            if (BR.ViewData == variableId) {
                setViewData((LocalBaseViewData) variable);
            }
            else if (BR.actionHandler == variableId) {
                setActionHandler((ThrottledClickListener) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onCountChanged((SafeMutableLiveDataInteger) object, fieldId);
            case 1 :
                return onViewDataChanged((LocalBaseViewData) object, fieldId);
        }
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        ThrottledClickListener actionHandler = mActionHandler;
        LocalBaseViewData viewData = mViewData;
        FolderActionbarCustomBindingImpl.ActionClickListener actionHandlerOnClick;
        // Mask 0xc means the handler changed or everything was invalidated; with a null handler
        // the buttons get a null listener.
        if ((dirtyFlags & 0xcL) != 0L && actionHandler != null) {
            FolderActionbarCustomBindingImpl.ActionClickListener listener = mActionHandlerOnClickListener;
            if (listener == null) {
                listener = new FolderActionbarCustomBindingImpl.ActionClickListener();
                mActionHandlerOnClickListener = listener;
            }
            actionHandlerOnClick = listener.setValue(actionHandler);
        } else {
            actionHandlerOnClick = null;
        }
        // Mask 0xb covers a count change, new view data or full invalidation.
        long countDirty = dirtyFlags & 0xbL;
        boolean hasSelection = false;
        Integer count;
        if (countDirty != 0L) {
            SafeMutableLiveDataInteger countData;
            if (viewData != null) {
                countData = viewData.getSelectedCount();
            } else {
                countData = null;
            }
            // Moves the field-0 observation to the current count LiveData, or drops it when the
            // view data or its count is null.
            updateLiveDataRegistration(0, countData);
            if (countData != null) {
                count = countData.currentValue();
            } else {
                count = null;
            }
            // Example: a count of 3 sets hasSelection and bit 0x20, which gives the plural
            // "selected" string for 3; a count of 0, a negative count or null gives the "none
            // selected" string.
            if (ViewDataBinding.safeUnbox(count) > 0) {
                hasSelection = true;
            }
            // 0x20 selects the "n selected" title, 0x10 the "none selected" one
            if (countDirty != 0L) {
                if (hasSelection) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
        } else {
            count = null;
        }
        String noSelectedText = (0x10L & dirtyFlags) != 0L ? ResUtils.getStringSafe(R.string.edit_no_selected) : null;
        String selectedText = (0x20L & dirtyFlags) != 0L
                ? ResUtils.getQuantityStringSafe(R.plurals.edit_selected_num, ViewDataBinding.safeUnbox(count), count) : null;
        long titleDirty = 0xbL & dirtyFlags;
        // Only one of the two strings is built, because only one of the bits 0x10 and 0x20 is set
        // in a pass.
        String title = titleDirty != 0L ? hasSelection ? selectedText : noSelectedText : null;
        if ((dirtyFlags & 0xcL) != 0L) {
            this.selectAllButton.setOnClickListener(actionHandlerOnClick);
            this.moreButton.setOnClickListener(actionHandlerOnClick);
        }
        if (titleDirty != 0L) {
            TextViewUtils.setText(this.titleText, title);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags with 0x8 alone, which both masks include, so the next bind
            // refreshes the listeners and the title.
            mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    /**
     * Every bit is set until the constructor's invalidateAll narrows the value to 0x8.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
