/*
 * Declares the binding for one folder list item. It holds final references to a divider, title,
 * subtitle, duration text, buffering melody indicator and check box, plus protected variables for
 * position, click listener, playing state, selection and item data that a subclass binds.
 */
package com.huawei.music.local.library.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataBoolean;
import com.huawei.music.ui.ThrottledClickListener;
import com.huawei.music.widget.customui.HwCheckBoxEx;
import com.huawei.music.widget.customui.HwTextViewEx;
import com.huawei.ucd.music.widgets.melody.BufferMelody;

import unnamed.SongDetailViewModel;

public abstract class LocalFolderMvvmItemBinding extends ViewDataBinding {
  public final View divider;

  public final HwTextViewEx title;

  public final HwTextViewEx subTitle;

  public final HwTextViewEx durationView;

  public final BufferMelody muted;

  public final HwCheckBoxEx checkBox;

  protected int position;

  protected ThrottledClickListener clickListener;

  /**
   * Held as live data, not a plain flag, so changes to it can be observed.
   */
  protected SafeMutableLiveDataBoolean playingState;

  /**
   * Boxed, so it can be null as well as true or false.
   */
  protected Boolean selected;

  protected SongDetailViewModel itemData;

  protected LocalFolderMvvmItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View itemRoot, HwTextViewEx titleView, HwTextViewEx subtitleView,
      HwTextViewEx durationView, BufferMelody bufferIndicator, HwCheckBoxEx checkBox) {
    super(_bindingComponent, _root, _localFieldCount);
    // divider is assigned the view passed as itemRoot, and muted receives the BufferMelody
    // indicator, so callers must pass views in this parameter order.
    this.divider = itemRoot;
    this.title = titleView;
    this.subTitle = subtitleView;
    this.durationView = durationView;
    this.muted = bufferIndicator;
    this.checkBox = checkBox;
  }

}
