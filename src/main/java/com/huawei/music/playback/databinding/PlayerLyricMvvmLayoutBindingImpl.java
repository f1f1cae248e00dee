/*
 * Binds the lyric layout, which has no binding expressions. The constructor finds the root
 * FrameLayout and the lyric content view, and executeBindings only clears the pending flags.
 * setViewData stores the data without registering it or requesting a rebind. onFieldChange turns a
 * whole-object change in slot 0 into bit 0x1.
 */
package com.huawei.music.playback.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.music.playback.R;
import com.huawei.music.playback.BindingIds;
import com.huawei.music.ui.player.main.mvvm.child.head.headchild.EmptyViewModel;

/**
 * <P>播放歌词布局父控件</P>
 *
 */

public class PlayerLyricMvvmLayoutBindingImpl extends PlayerLyricMvvmLayoutBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Index 1 is filled from this id map with the lyric_content view; index 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    // 播放歌词父控件
    private final FrameLayout rootLayout;
    // 标志位
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.lyric_content, 1);
    }

    public PlayerLyricMvvmLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Two is the bindings array size: the root and the lyric content.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private PlayerLyricMvvmLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Reserves one observable slot, slot 0, which onFieldChange maps to the view data.
        super(bindingComponent, root, 1, (LinearLayout) bindings[1]);
        rootLayout = (FrameLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(root);
        // Sets bit 0x2, so hasPendingBindings reports true until the first executeBindings.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean setVariable = true;
        if (BindingIds.viewData == variableId) {
            // 歌词数据
            setViewData((EmptyViewModel.BaseViewData) variable);
        } else {
            setVariable = false;
        }
        return setVariable;
    }

    @Override
    public void setViewData(EmptyViewModel.BaseViewData viewData) {
        // Only stores the data; nothing is registered for observation and no rebind is requested
        // here.
        this.viewData = viewData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewData((EmptyViewModel.BaseViewData) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * 歌词数据发生修改的时候，修改标志位
     * @param data 数据
     * @param fieldId 属性
     * @return true：歌词数据修改，false：未修改
     */
    private boolean onChangeViewData(EmptyViewModel.BaseViewData data, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is written to views; clearing the flags is what makes hasPendingBindings return
        // false afterwards.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * 是否有标志位 使用
     * @return 是否使用了标志位
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }
}
