/*
 * Holds the header row of the catalog fragment: a header container, title text, play-all row and
 * back button, plus slots for the view data and click handler the binding reads. A subclass passes
 * in views already found in the inflated layout. The constructor hands the root and field count to
 * ViewDataBinding, then only stores the views.
 */
package com.huawei.music.local.library.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.huawei.music.local.library.viewData.LocalBaseViewData;
import com.huawei.music.ui.ThrottledClickListener;
import com.huawei.music.widget.customui.AlphaChangedImageView;
import com.huawei.music.widget.customui.HwTextViewEx;

public abstract class LocalCatalogFragmentHeadLayoutBinding extends ViewDataBinding {

    public final RelativeLayout headContainer;

    public final HwTextViewEx titleText;

    public final LinearLayout playAllLayout;

    public final AlphaChangedImageView backButton;

    protected LocalBaseViewData mViewData;

    protected ThrottledClickListener mUiHandler;

    /**
     * localFieldCount sizes the parent's table of observed fields; the implementation below passes
     * 5, one per observed live value.
     */
    protected LocalCatalogFragmentHeadLayoutBinding(Object bindingComponent, View root, int localFieldCount,
        RelativeLayout headContainer, HwTextViewEx titleText, LinearLayout playAllLayout,
        AlphaChangedImageView backButton) {
        super(bindingComponent, root, localFieldCount);
        this.headContainer = headContainer;
        this.titleText = titleText;
        this.playAllLayout = playAllLayout;
        this.backButton = backButton;
    }
}
