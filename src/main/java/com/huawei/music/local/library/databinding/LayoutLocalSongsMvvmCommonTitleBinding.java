/*
 * Declares the title bar binding's two views and its two bound variables, which subclasses fill
 * through the constructor and the abstract setters.
 */
package com.huawei.music.local.library.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.huawei.music.local.library.viewData.LocalBaseViewData;
import com.huawei.music.ui.ThrottledClickListener;
import com.huawei.music.widget.customui.HwTextViewEx;

public abstract class LayoutLocalSongsMvvmCommonTitleBinding
        extends ViewDataBinding {

    public final AppCompatImageView backButton;
    public final HwTextViewEx titleView;

    protected LocalBaseViewData viewData;

    protected ThrottledClickListener uiCallback;

    /**
     * The songCount argument is stored as titleView. localFieldCount goes to ViewDataBinding as
     * the number of observed fields.
     */
    protected LayoutLocalSongsMvvmCommonTitleBinding(Object bindings, View root,
            int localFieldCount,
            AppCompatImageView backButton,
            HwTextViewEx songCount) {
        super(bindings, root, localFieldCount);
        this.backButton = backButton;
        this.titleView = songCount;
    }

    public abstract void setViewData(LocalBaseViewData viewData);

    public abstract void setUiCallback(ThrottledClickListener uiCallback);
}
