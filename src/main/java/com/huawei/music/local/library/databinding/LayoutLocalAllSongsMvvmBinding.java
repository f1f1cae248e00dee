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

/**
 * View references for the all-songs layout, assigned once in the constructor, plus the layout
 * variables, each of which may be null.
 */
public abstract class LayoutLocalAllSongsMvvmBinding extends ViewDataBinding {

  @NonNull
  public final RelativeLayout titleBar;
  @NonNull
  public final AppCompatImageView imageView;
  @NonNull
  public final HwScrollbarView scrollbarView;
  @NonNull
  public final LayoutLocalAllSongsMvvmBottomMenuBinding bottomMenu;
  @NonNull
  public final View clickArea;
  @NonNull
  public final LinearLayout contentContainer;
  @NonNull
  public final RelativeLayout titleContainer;
  @NonNull
  public final HwRecyclerViewEx recyclerView;
  @NonNull
  public final RelativeLayout bottomBar;
  @NonNull
  public final HwTextViewEx textView;
  @NonNull
  public final FrameLayout frameContainer;

  protected LayoutLocalAllSongsMvvmBinding(Object _bindingComponent, View _root,
      int _localFieldCount,
      RelativeLayout titleBar, AppCompatImageView imageView, HwScrollbarView scrollbarView,
      LayoutLocalAllSongsMvvmBottomMenuBinding bottomMenu, View clickArea, LinearLayout contentContainer,
      RelativeLayout titleContainer, HwRecyclerViewEx recyclerView, RelativeLayout bottomBar,
      HwTextViewEx textView, FrameLayout frameContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBar = titleBar;
    this.imageView = imageView;
    this.scrollbarView = scrollbarView;
    this.bottomMenu = bottomMenu;
    // Registering the included bottom-menu binding as contained routes its rebind requests through
    // this binding instead of scheduling them separately.
    setContainedBinding(this.bottomMenu);
    this.clickArea = clickArea;
    this.contentContainer = contentContainer;
    this.titleContainer = titleContainer;
    this.recyclerView = recyclerView;
    this.bottomBar = bottomBar;
    this.textView = textView;
    this.frameContainer = frameContainer;
  }

  /**
   * Setters for the layout variables; the values are held in the protected fields below and may be
   * null.
   */
  public abstract void setViewData(@Nullable LocalBaseViewData viewData);

  public abstract void setPresenter(@Nullable ThrottledClickListener presenter);

  public abstract void setListViewModel(@Nullable ListViewConfig listViewModel);

  public abstract void setClickHandler(@Nullable ViewEventListener clickHandler);

  @Nullable
  protected ViewEventListener clickHandler;

  @Nullable
  protected LocalBaseViewData viewData;

  @Nullable
  protected ListViewConfig listViewModel;

  @Nullable
  protected ThrottledClickListener presenter;
}
