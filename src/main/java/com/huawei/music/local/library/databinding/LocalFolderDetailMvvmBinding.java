/*
 * Declares the binding for the local folder detail screen. It holds final references to the
 * screen's views, one of which is the bottom-menu child binding, plus four protected variables:
 * presenter, adapterData, viewData and uiCallback. A subclass implements the abstract setters to
 * push those variables into the views. The constructor passes the binding component, root view and
 * observer-slot count up to ViewDataBinding, then stores each reference once.
 */
package com.huawei.music.local.library.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.huawei.music.local.library.viewData.LocalBaseViewData;
import com.huawei.music.ui.ThrottledClickListener;
import com.huawei.music.framework.ui.ViewEventListener;
import com.huawei.music.widget.customui.HwRecyclerViewEx;
import com.huawei.uikit.phone.hwscrollbarview.widget.HwScrollbarView;

import unnamed.ListViewConfig;

public abstract class LocalFolderDetailMvvmBinding extends ViewDataBinding {
  public final RelativeLayout contentLayout;

  public final HwScrollbarView hwScrollbar;

  /**
   * This is the binding of an included layout, not a plain view, so it has its own variables and
   * pending work.
   */
  public final LayoutLocalAllSongsMvvmBottomMenuBinding bottomMenu;

  public final View statusBarBg;

  public final View divider;

  public final LinearLayout llContainer;

  public final RelativeLayout recyclerLayout;

  public final HwRecyclerViewEx recyclerView;

  public final RelativeLayout rootLayout;

  public final FrameLayout containerFrame;

  /**
   * These variables are protected, so only a subclass writes them, through the abstract setters
   * below.
   */
  protected ListViewConfig presenter;

  protected ViewEventListener adapterData;

  protected LocalBaseViewData viewData;

  protected ThrottledClickListener uiCallback;

  /**
   * _localFieldCount is how many observer slots the subclass may register values in.
   */
  protected LocalFolderDetailMvvmBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout contentLayout, HwScrollbarView hwScrollbar,
      LayoutLocalAllSongsMvvmBottomMenuBinding bottomMenu, View statusBarBg, View divider,
      LinearLayout llContainer, RelativeLayout recyclerLayout, HwRecyclerViewEx recyclerView,
      RelativeLayout rootLayout, FrameLayout containerFrame) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLayout = contentLayout;
    this.hwScrollbar = hwScrollbar;
    this.bottomMenu = bottomMenu;
    // Registers bottomMenu as contained in this binding, so the library treats it as a child of
    // this binding instead of a standalone one.
    this.setContainedBinding(bottomMenu);
    this.statusBarBg = statusBarBg;
    this.divider = divider;
    this.llContainer = llContainer;
    this.recyclerLayout = recyclerLayout;
    this.recyclerView = recyclerView;
    this.rootLayout = rootLayout;
    this.containerFrame = containerFrame;
  }

  public abstract void setPresenter(ListViewConfig presenter);

  public abstract void setAdapterData(ViewEventListener adapterData);

  public abstract void setViewData(LocalBaseViewData viewData);

  public abstract void setUiCallback(ThrottledClickListener uiCallback);

}
