/*
 * Declares the footer text view and two bound variables, view data and a ViewCallback, that a
 * subclass binds; the constructor passes the root view to the data-binding base and keeps the
 * footer view.
 */
package com.huawei.music.local.library.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.huawei.music.framework.ui.ViewCallback;
import com.huawei.music.local.library.viewData.LocalBaseViewData;
import com.huawei.ucd.widgets.uikit.HwTextView;

public abstract class ScanLocalSongFooterMvvmBinding extends ViewDataBinding {

    public final HwTextView footerView;

    protected LocalBaseViewData viewData;

    protected ViewCallback uiState;

    protected ScanLocalSongFooterMvvmBinding(Object obj, View root,
        int i, HwTextView footerView) {
        super(obj, root, i);
        this.footerView = footerView;
    }

}
