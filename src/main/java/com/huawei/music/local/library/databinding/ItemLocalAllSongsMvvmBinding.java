/*
 * Base binding for a song list item. It holds public references to the selection background, more
 * icon, melody view, container, option button, check box, title and subtitle, plus four protected
 * binding variables. The constructor only stores the views it receives; this class never assigns
 * or reads the variables.
 */
package com.huawei.music.local.library.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataBoolean;
import com.huawei.music.framework.ui.ViewEventListener;
import com.huawei.music.widget.customui.AutoResizeTextView;
import com.huawei.music.widget.customui.HwCheckBoxEx;
import com.huawei.music.widget.customui.HwTextViewEx;
import com.huawei.music.widget.customui.OptionImageView;
import com.huawei.ucd.music.widgets.melody.BufferMelody;

import unnamed.SongItemViewModel;

public abstract class ItemLocalAllSongsMvvmBinding extends ViewDataBinding {
  /**
   * The listener, checked-state LiveData, song item and position have no initial value here, so
   * they are null until assigned.
   */
  protected ViewEventListener listener;

  protected SafeMutableLiveDataBoolean checkedState;

  protected SongItemViewModel songItem;

  protected Integer position;

  public final View selectedBackground;

  public final AppCompatImageView moreIcon;

  public final BufferMelody melodyView;

  public final FrameLayout container;

  public final OptionImageView optionButton;

  public final HwCheckBoxEx checkBox;

  public final HwTextViewEx songTitle;

  public final AutoResizeTextView songSubtitle;

  /**
   * Views must be passed in this parameter order, since each is stored in the field at the same
   * position.
   */
  protected ItemLocalAllSongsMvvmBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View selectedBackground, AppCompatImageView moreIcon,
      BufferMelody melodyView, FrameLayout container, OptionImageView optionButton,
      HwCheckBoxEx checkBox, HwTextViewEx songTitle, AutoResizeTextView songSubtitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.selectedBackground = selectedBackground;
    this.moreIcon = moreIcon;
    this.melodyView = melodyView;
    this.container = container;
    this.optionButton = optionButton;
    this.checkBox = checkBox;
    this.songTitle = songTitle;
    this.songSubtitle = songSubtitle;
  }
}
