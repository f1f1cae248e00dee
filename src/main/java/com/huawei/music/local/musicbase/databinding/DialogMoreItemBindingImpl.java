/*
 * Binds a DialogItemBean and a selected flag to the icon, title and divider of a dialog item row.
 * Each setter records its change as a bit in dirtyFlags and requests a rebind. executeBindings
 * later takes and clears the bits under the lock and updates only the views those bits affect. Bit
 * 1 marks selected, bit 2 marks item, and bit 4, set by invalidateAll, marks everything.
 */
package com.huawei.music.local.musicbase.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.music.data.bean.DialogItemBean;
import com.huawei.music.local.musicbase.BindingVariables;
import com.huawei.music.local.musicbase.R;
import com.huawei.music.widget.customui.HwTextViewEx;

import unnamed.IconBinding;
import unnamed.TextViewUtils;

public class DialogMoreItemBindingImpl extends DialogMoreItemBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    private long dirtyFlags;
    private final LinearLayout rootLayout;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewsWithIds = sparseIntArray;
        // icon_container has no binding tag, so it is found by id and placed in slot 4 of the
        // five-slot array that mapBindings returns.
        sparseIntArray.put(R.id.icon_container, 4);
    }

    public DialogMoreItemBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 5, includes, viewsWithIds));
    }

    public void setItem(DialogItemBean dialogItemBean) {
        this.item = dialogItemBean;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(BindingVariables.dataItem);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // An unknown variable id returns false. A value of the wrong type for a known id fails on
        // the cast.
        if (BindingVariables.selected == variableId) {
            setSelected((Boolean) value);
        } else {
            if (BindingVariables.dataItem != variableId) {
                return false;
            }
            setItem((DialogItemBean) value);
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public void setSelected(Boolean value) {
        this.selected = value;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(BindingVariables.selected);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long flags;
        String title = null;
        int dividerVisibility;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Boolean isSelected = this.selected;
        DialogItemBean item = this.item;
        // Mask 5 is selected or invalidate-all, so a full rebind also refreshes the divider.
        long selectedDirty = flags & 5;
        int iconId = 0;
        if (selectedDirty != 0) {
            // A null selected unboxes to false, which keeps the divider visible (0). True gives 8,
            // which hides it.
            boolean hideDivider = ViewDataBinding.safeUnbox(isSelected);
            if (selectedDirty != 0) {
                flags |= hideDivider ? 16 : 8;
            }
            if (hideDivider) {
                dividerVisibility = 8;
            } else {
                dividerVisibility = 0;
            }
        } else {
            dividerVisibility = 0;
        }
        // Mask 6 is item or invalidate-all. Example: after setSelected(true) alone, flags is 1, so
        // 1 & 5 hides the divider while 1 & 6 is 0 and the icon and title stay untouched.
        long itemDirty = 6 & flags;
        if (itemDirty != 0 && item != null) {
            iconId = item.getIconID();
            title = item.getTitle();
        }
        // When the item bit is dirty but the item is null, icon id 0 and a null title are still
        // pushed to the views.
        if (itemDirty != 0) {
            IconBinding.setIcon(this.icon, iconId);
            TextViewUtils.setTextIfChanged(this.title, title);
        }
        if ((flags & 5) != 0) {
            this.divider.setVisibility(dividerVisibility);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, replacing any pending bits with the single bit that both
            // masks in executeBindings include.
            this.dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    private DialogMoreItemBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (FrameLayout) bindings[4], (AppCompatImageView) bindings[1], (View) bindings[3], (HwTextViewEx) bindings[2]);
        // Starts fully dirty. invalidateAll below narrows this to bit 4 and schedules the first
        // binding.
        this.dirtyFlags = -1;
        // The tags that mapBindings used to locate the views are cleared once the views are
        // resolved.
        this.icon.setTag(null);
        this.divider.setTag(null);
        LinearLayout linearLayout = (LinearLayout) bindings[0];
        this.rootLayout = linearLayout;
        linearLayout.setTag(null);
        this.title.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
