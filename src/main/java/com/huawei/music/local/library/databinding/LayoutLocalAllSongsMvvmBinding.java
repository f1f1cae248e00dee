/*
 * Declares the binding for the all-songs screen layout, holding public final references to its
 * views, a nested binding for the bottom menu, and four nullable bindable variables. Concrete
 * subclasses implement the abstract setters and can read the protected fields. The constructor
 * only stores the views it is given and registers the nested binding.
 */
package com.huawei.music.local.library.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.huawei.music.framework.ui.ViewEventListener;
import com.huawei.music.local.library.viewData.LocalBaseViewData;
import com.huawei.music.ui.ThrottledClickListener;
import com.huawei.music.widget.customui.HwRecyclerViewEx;
import com.huawei.music.widget.customui.HwTextViewEx;
import com.huawei.uikit.phone.hwscrollbarview.widget.HwScrollbarView;

import unnamed.ListViewConfig;

public abstract class LayoutLocalAllSongsMvvmBinding extends ViewDataBinding {

  @NonNull
  public final RelativeLayout progressLayout;
  @NonNull
  public final AppCompatImageView backIcon;
  @NonNull
  public final HwScrollbarView scrollbar;
  @NonNull
  public final LayoutLocalAllSongsMvvmBottomMenuBinding bottomMenu;
  @NonNull
  public final View dividerView;
  @NonNull
  public final LinearLayout llContainer;
  @NonNull
  public final RelativeLayout title;
  @NonNull
  public final HwRecyclerViewEx recyclerView;
  @NonNull
  public final RelativeLayout bottomPanel;
  @NonNull
  public final HwTextViewEx titleCenter;
  @NonNull
  public final FrameLayout frameContainer;

  /**
   * Views are stored in the order the subclass passes them; the local field count goes to
   * ViewDataBinding unchanged.
   */
  protected LayoutLocalAllSongsMvvmBinding(Object _bindingComponent, View _root,
      int _localFieldCount,
      RelativeLayout titleBar, AppCompatImageView imageView, HwScrollbarView scrollbarView,
      LayoutLocalAllSongsMvvmBottomMenuBinding bottomMenu, View clickArea, LinearLayout contentContainer,
      RelativeLayout titleContainer, HwRecyclerViewEx recyclerView, RelativeLayout bottomBar,
      HwTextViewEx textView, FrameLayout frameContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressLayout = titleBar;
    this.backIcon = imageView;
    this.scrollbar = scrollbarView;
    this.bottomMenu = bottomMenu;
    // Registers the bottom menu binding as a child of this binding, so its rebinds are handled
    // together with this binding's.
    setContainedBinding(this.bottomMenu);
    this.dividerView = clickArea;
    this.llContainer = contentContainer;
    this.title = titleContainer;
    this.recyclerView = recyclerView;
    this.bottomPanel = bottomBar;
    this.titleCenter = textView;
    this.frameContainer = frameContainer;
  }

  public abstract void setViewData(@Nullable LocalBaseViewData viewData);

  public abstract void setPresenter(@Nullable ThrottledClickListener presenter);

  public abstract void setListViewModel(@Nullable ListViewConfig listViewModel);

  public abstract void setClickHandler(@Nullable ViewEventListener clickHandler);

  /**
   * These fields hold the bound variables for subclasses; each is nullable and stays null until
   * its setter is called.
   */
  @Nullable
  protected ViewEventListener clickHandler;

  @Nullable
  protected LocalBaseViewData viewData;

  @Nullable
  protected ListViewConfig listViewModel;

  @Nullable
  protected ThrottledClickListener presenter;
}
