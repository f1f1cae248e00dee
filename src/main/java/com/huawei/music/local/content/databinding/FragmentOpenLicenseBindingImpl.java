/*
 * Binds fragment_open_license. The constructor locates the views with mapBindings, then
 * invalidateAll schedules the first rebind. setUiModel stores the listener, sets a dirty bit and
 * requests a rebind. executeBindings later takes and clears the dirty bits under the object's
 * lock, then sets or clears alphaImageView's click listener. A reused OpenLicenseClickListener
 * turns a View click into a call to the ThrottledClickListener's onViewReady.
 */
package com.huawei.music.local.content.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.huawei.music.local.content.BindingVariables;
import com.huawei.music.local.content.R;
import com.huawei.music.ui.ThrottledClickListener;
import com.huawei.music.widget.customui.AlphaChangedImageView;
import com.huawei.music.widget.customui.HwTextViewEx;

public class FragmentOpenLicenseBindingImpl extends FragmentOpenLicenseBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * View id to slot in the bindings array; slots 0 and 1, the root and alphaImageView, are not
     * listed here and have their tags cleared after mapping.
     */
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.baseHeadLayout, 2);
        viewIds.put(R.id.uiplus_textview_4, 3);
        viewIds.put(R.id.scroll_view, 4);
        viewIds.put(R.id.desc, 5);
    }

    private final LinearLayout rootLayout;
    private OpenLicenseClickListener clickListener;
    /**
     * Bit 0x1 means uiModel changed and bit 0x2 means invalidate all; the constructor's
     * invalidateAll replaces the initial -1 with 0x2.
     */
    private long dirtyFlags = -1L;

    public FragmentOpenLicenseBindingImpl(DataBindingComponent bindingComponent,
                                          View view) {
        // 6 is the bindings array size, slots 0 to 5.
        this(bindingComponent, view,
                mapBindings(bindingComponent, view, 6,
                        includes, viewIds));
    }

    private FragmentOpenLicenseBindingImpl(DataBindingComponent bindingComponent,
                                           View view, Object[] bindings) {
        // Slots go to the parent by role: 2 header, 5 desc, 4 scroll view, 1 image view, 3 text
        // view; field count 0, as nothing observable is tracked.
        super(bindingComponent, view, 0, (LinearLayout) bindings[2], (HwTextViewEx) bindings[5], (NestedScrollView) bindings[4], (AlphaChangedImageView) bindings[1], (HwTextViewEx) bindings[3]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.alphaImageView.setTag(null);
        setRootTag(view);
        // Guarantees a first executeBindings pass, which installs a null listener if setUiModel
        // was never called.
        invalidateAll();
    }

    @Override
    public void setUiModel(ThrottledClickListener uiModel) {
        this.uiModel = uiModel;
        // Locking pairs with executeBindings, which reads and clears dirtyFlags under the same
        // monitor.
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingVariables.uiModelId);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for any id other than uiModelId; a value of another type throws
        // ClassCastException at the cast.
        boolean variableSet = true;
        if (BindingVariables.uiModelId == variableId) {
            setUiModel((ThrottledClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero observed fields, no field change can mark anything dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot then clear: bits set while this pass runs stay for the next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ThrottledClickListener uiModel = this.uiModel;
        OpenLicenseClickListener uiModelOnClickAndroidViewViewOnClickListener = null;

        // 0x3 covers both bits, so 0x1 after setUiModel or 0x2 after invalidateAll both recompute
        // the listener; a null uiModel leaves the local null.
        if ((dirtyFlags & 0x3L) != 0) {
            if (uiModel != null) {
                // The adapter is created once and reused; only its target changes.
                if (clickListener == null) {
                    clickListener = new OpenLicenseClickListener();
                }
                uiModelOnClickAndroidViewViewOnClickListener = clickListener.setUiModel(uiModel);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Example: after setUiModel(null), this sets a null listener and removes the previous
            // one.
            this.alphaImageView.setOnClickListener(uiModelOnClickAndroidViewViewOnClickListener);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs; a pending 0x1 is dropped, but 0x2 triggers the same work
            // because both checks test 0x3.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero bit means executeBindings still has work.
            return dirtyFlags != 0;
        }
    }

    public static class OpenLicenseClickListener implements View.OnClickListener {

        private ThrottledClickListener uiModel;

        public OpenLicenseClickListener setUiModel(ThrottledClickListener uiModel) {
            this.uiModel = uiModel;
            // A null model returns null, so the view gets no listener instead of this adapter.
            return (uiModel == null) ? null : this;
        }

        @Override
        public void onClick(View view) {
            // Runs only while the adapter is installed, which executeBindings does only for a
            // non-null uiModel.
            this.uiModel.onViewReady(view);
        }
    }

}
