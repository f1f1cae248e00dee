/*
 * Holds typed references to a screen made of a folder RecyclerView inside a list container, an
 * empty-state icon, a title and a root container. A subclass supplies the views through the
 * constructor. It also implements the four setters for the list configuration, view data, click
 * handler and presenter.
 */
package com.huawei.music.local.library.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.music.framework.ui.ViewEventListener;
import com.huawei.music.local.library.viewData.LocalBaseViewData;
import com.huawei.music.ui.ThrottledClickListener;
import com.huawei.music.widget.customui.HwTextViewEx;

import unnamed.ListViewConfig;

public abstract class FragmentFilterScanFoldersLayoutBinding extends ViewDataBinding {
  public final RecyclerView folderList;

  public final LinearLayout listContainer;

  public final AppCompatImageView emptyIcon;

  public final HwTextViewEx titleText;

  public final LinearLayout rootContainer;

  /**
   * These fields are assigned only by the subclass setters, which keep them for use when the views
   * are bound.
   */
  protected ListViewConfig filterData;

  protected LocalBaseViewData viewData;

  protected ThrottledClickListener actionHandler;

  protected ViewEventListener presenter;

  /**
   * _localFieldCount is passed straight to ViewDataBinding, which uses it to track that many
   * observable fields.
   */
  protected FragmentFilterScanFoldersLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView folderList, LinearLayout listContainer,
      AppCompatImageView emptyIcon, HwTextViewEx titleText, LinearLayout rootContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.folderList = folderList;
    this.listContainer = listContainer;
    this.emptyIcon = emptyIcon;
    this.titleText = titleText;
    this.rootContainer = rootContainer;
  }

  public abstract void setFilterData(ListViewConfig filterData);

  public abstract void setViewData(LocalBaseViewData viewData);

  public abstract void setActionHandler(ThrottledClickListener actionHandler);

  public abstract void setPresenter(ViewEventListener presenter);
}
