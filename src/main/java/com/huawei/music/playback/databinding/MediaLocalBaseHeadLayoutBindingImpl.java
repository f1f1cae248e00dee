/*
 * Finds the head layout's views and fills the superclass fields. The layout has no variables or
 * expressions, so the only binding state is one dirty bit. invalidateAll sets that bit and
 * executeBindings resets it to 0.
 */
package com.huawei.music.playback.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.huawei.music.playback.R;

public class MediaLocalBaseHeadLayoutBindingImpl extends MediaLocalBaseHeadLayoutBinding{

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids of the four views, mapped to slots 1 to 4; slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.head_content_layout, 1);
        sViewsWithIds.put(R.id.close_layout, 2);
        sViewsWithIds.put(R.id.close_content, 3);
        sViewsWithIds.put(R.id.radio_button_content, 4);
    }
    // views
    private final RelativeLayout rootView;

    // State
    private long dirtyFlags = -1L;

    public MediaLocalBaseHeadLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root plus the four ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private MediaLocalBaseHeadLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes zero observed local fields, so onFieldChange never receives an id to handle.
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[3]
            , (LinearLayout) bindings[2]
            , (RelativeLayout) bindings[1]
            , (FrameLayout) bindings[4]
            );
        this.rootView = (RelativeLayout) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        // Marks the layout dirty, so hasPendingBindings reports true until the first
        // executeBindings.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default: {
                return false;
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
