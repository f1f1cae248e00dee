/*
 * Holds typed references to a folder action bar's select-all, cancel and more buttons, its title
 * and the container around them. A subclass supplies the views and implements the two abstract
 * setters. Those setters store the view data and the click handler, and a rebind then updates the
 * title and the button listeners from them.
 */
package com.huawei.music.local.library.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.huawei.music.local.library.viewData.LocalBaseViewData;
import com.huawei.music.ui.ThrottledClickListener;
import com.huawei.music.widget.customui.AlphaChangedImageView;
import com.huawei.music.widget.customui.HwTextViewEx;

public abstract class FolderActionbarCustomBinding extends ViewDataBinding {
  public final AlphaChangedImageView selectAllButton;

  public final AlphaChangedImageView cancelButton;

  public final LinearLayout folderContainer;

  public final AlphaChangedImageView moreButton;

  public final HwTextViewEx titleText;

  protected LocalBaseViewData mViewData;

  protected ThrottledClickListener mActionHandler;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields the subclass tracks.
   */
  protected FolderActionbarCustomBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AlphaChangedImageView selectAllButton, AlphaChangedImageView cancelButton,
      LinearLayout folderContainer, AlphaChangedImageView moreButton, HwTextViewEx titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.selectAllButton = selectAllButton;
    this.cancelButton = cancelButton;
    this.folderContainer = folderContainer;
    this.moreButton = moreButton;
    this.titleText = titleText;
  }

  public abstract void setViewData(LocalBaseViewData viewData);

  public abstract void setActionHandler(ThrottledClickListener actionHandler);
}
