/*
 * Declares the binding for fragment_open_license. It holds final references to five views of that
 * layout, plus a protected uiModel slot holding a ThrottledClickListener that the subclass fills
 * through setUiModel. The constructor hands the binding component, the root view and the
 * observed-field count to ViewDataBinding, then stores the views that the subclass located.
 */
package com.huawei.music.local.content.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.huawei.music.ui.ThrottledClickListener;
import com.huawei.music.widget.customui.AlphaChangedImageView;
import com.huawei.music.widget.customui.HwTextViewEx;

public abstract class FragmentOpenLicenseBinding extends ViewDataBinding {

    public final LinearLayout baseHeadLayout;
    public final HwTextViewEx desc;
    public final NestedScrollView scrollView;
    public final AlphaChangedImageView alphaImageView;
    public final HwTextViewEx uiplusTextView4;
    /**
     * Written by the subclass's setUiModel and read in its executeBindings to build the image
     * view's click handler.
     */
    protected ThrottledClickListener uiModel;

    protected FragmentOpenLicenseBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout baseHeadLayout, HwTextViewEx desc, NestedScrollView scrollView, AlphaChangedImageView alphaImageView, HwTextViewEx uiplusTextView4) {
        super(_bindingComponent, _root, _localFieldCount);
        this.baseHeadLayout = baseHeadLayout;
        this.desc = desc;
        this.scrollView = scrollView;
        this.alphaImageView = alphaImageView;
        this.uiplusTextView4 = uiplusTextView4;
    }

    public abstract void setUiModel(ThrottledClickListener uiModel);

}
