/*
 * Wires a ThrottledClickListener to the close button. setViewModel stores the listener and sets
 * dirty bit 0x1, invalidateAll sets bit 0x2, and each then requests a rebind. executeBindings
 * later takes and clears the flags under the lock. When either bit is set, it installs a reused
 * ClickHandler that forwards clicks to onViewReady, or removes the listener when the model is
 * null.
 */
package com.huawei.music.playback.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.huawei.music.playback.BindingIds;
import com.huawei.music.ui.ThrottledClickListener;

public class CloseMvvmLayoutBindingImpl extends CloseMvvmLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    // views
    @NonNull
    private final RelativeLayout rootLayout;
    // listeners
    @Nullable
    private ClickHandler clickHandler;
    // status bit
    private long dirtyFlags = 0xffffffffffffffffL;

    public CloseMvvmLayoutBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent,
        @NonNull View root) {
        // Two binding slots: 0 is the root RelativeLayout and 1 the close button; with no id
        // table, both are found through their binding tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private CloseMvvmLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
        // Zero local fields: nothing is observed, so onFieldChange has nothing to report.
        super(bindingComponent, root, 0, (com.huawei.music.ui.view.ColorStateChangeImageView) bindings[1]);
        this.closeButton.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: bit 0x2 alone is enough for executeBindings to rebind
            // everything, and it also replaces the all-ones start value when the constructor calls
            // this method.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setViewModel(@Nullable ThrottledClickListener viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BindingIds.viewModel == variableId) {
            setViewModel((ThrottledClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing the flags in one locked step means a setViewModel that runs
            // during the pass sets fresh bits for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ThrottledClickListener viewModel = this.viewModel;
        ClickHandler viewModelOnClickAndroidViewViewAndroidViewInterfacesViewOnClickListenerNull = null;

        // 0x3 covers both bits, so either a new model or invalidation reaches the button.
        if ((dirtyFlags & 0x3L) != 0) {
            if (viewModel == null) {
                viewModelOnClickAndroidViewViewAndroidViewInterfacesViewOnClickListenerNull = null;
            } else {
                // One handler is kept and repointed by withViewModel on each rebind rather than
                // allocated each time.
                if (clickHandler == null) {
                    clickHandler = new ClickHandler();
                }
                viewModelOnClickAndroidViewViewAndroidViewInterfacesViewOnClickListenerNull =
                    this.clickHandler.withViewModel(viewModel);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            this.closeButton.setOnClickListener(viewModelOnClickAndroidViewViewAndroidViewInterfacesViewOnClickListenerNull);
        }
    }
    // Listener Stub Implementations

    public static class ClickHandler implements android.view.View.OnClickListener {
        private ThrottledClickListener viewModel;

        public ClickHandler withViewModel(ThrottledClickListener value) {
            this.viewModel = value;
            // Returning null for a null model makes setOnClickListener clear the button's
            // listener.
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // When installed by executeBindings, the handler always holds a non-null viewModel,
            // because withViewModel returns null otherwise.
            this.viewModel.onViewReady(arg0);
        }
    }

}
