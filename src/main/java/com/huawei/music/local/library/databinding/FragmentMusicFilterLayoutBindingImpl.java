/*
 * Concrete binding for the music filter layout that only locates views: there are no variables, no
 * observed fields and no included layouts, so binding work reduces to clearing dirty flags.
 * mapBindings fills a 13-slot array in which index 0 is the root layout, index 1 is a LinearLayout
 * with no id entry kept locally, and indices 2 to 12 come from the id map.
 */
package com.huawei.music.local.library.databinding;

import com.huawei.music.local.library.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.music.widget.customui.AlphaChangedImageView;
import com.huawei.music.widget.customui.HwTextViewEx;

public class FragmentMusicFilterLayoutBindingImpl extends FragmentMusicFilterLayoutBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Indices must match the casts in the private constructor; for example scanFolderIv at 8
        // becomes the scanFolderIcon field.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.baseHeadLayout, 2);
        sViewsWithIds.put(R.id.scrollView, 3);
        sViewsWithIds.put(R.id.filter_desc, 4);
        sViewsWithIds.put(R.id.scan_folders, 5);
        sViewsWithIds.put(R.id.scanFolderTitle, 6);
        sViewsWithIds.put(R.id.scanFolderSubTitle, 7);
        sViewsWithIds.put(R.id.scanFolderIv, 8);
        sViewsWithIds.put(R.id.divider, 9);
        sViewsWithIds.put(R.id.show_hidden_songs, 10);
        sViewsWithIds.put(R.id.showSongsTitle, 11);
        sViewsWithIds.put(R.id.showSongsSubTitle, 12);
    }
    /**
     * Starts at -1 and is set to 0x1 by invalidateAll. Any nonzero value keeps hasPendingBindings
     * true until executeBindings resets it.
     */
    private long mDirtyFlags = -1L;

    private final LinearLayout linearLayout;

    public FragmentMusicFilterLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private FragmentMusicFilterLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable is ever registered, so onFieldChange always
        // returns false.
        super(bindingComponent, root, 0, (View) bindings[2],
                (View) bindings[9], (HwTextViewEx) bindings[4],
                (LinearLayout) bindings[0], (AlphaChangedImageView) bindings[8],
                (HwTextViewEx) bindings[7], (HwTextViewEx) bindings[6],
                (ConstraintLayout) bindings[5], (ScrollView) bindings[3],
                (ConstraintLayout) bindings[10], (HwTextViewEx) bindings[12],
                (HwTextViewEx) bindings[11]);
        this.rootLayout.setTag(null);
        this.linearLayout = (LinearLayout) bindings[1];
        // Both stored layouts have their binding tags cleared once captured.
        this.linearLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound here; resetting the flags is what ends the pending state.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
