package com.huawei.music.local.library.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataBoolean;
import com.huawei.music.ui.ThrottledClickListener;
import com.huawei.music.widget.customui.HwCheckBoxEx;
import com.huawei.music.widget.customui.HwTextViewEx;
import com.huawei.ucd.music.widgets.melody.BufferMelody;

import unnamed.SongDetailViewModel;

/**
 * Base binding for one row in the local folder list: title, subtitle, duration, buffer indicator
 * and check box.
 */
public abstract class LocalFolderMvvmItemBinding extends ViewDataBinding {
  public final View itemRoot;

  public final HwTextViewEx titleView;

  public final HwTextViewEx subtitleView;

  public final HwTextViewEx durationView;

  public final BufferMelody bufferIndicator;

  public final HwCheckBoxEx checkBox;

  /**
   * Bindable variables for the row: position, click callback, selected-state LiveData, checked
   * flag and the row's data.
   */
  protected int position;

  protected ThrottledClickListener uiCallback;

  protected SafeMutableLiveDataBoolean selectedState;

  protected Boolean checked;

  protected SongDetailViewModel itemData;

  protected LocalFolderMvvmItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View itemRoot, HwTextViewEx titleView, HwTextViewEx subtitleView,
      HwTextViewEx durationView, BufferMelody bufferIndicator, HwCheckBoxEx checkBox) {
    // View references are fixed at construction; only the bindable variables change afterward.
    super(_bindingComponent, _root, _localFieldCount);
    this.itemRoot = itemRoot;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.durationView = durationView;
    this.bufferIndicator = bufferIndicator;
    this.checkBox = checkBox;
  }

}
