/*
 * Holds typed references to a list row's checkbox, divider and three text views, plus the
 * variables bound into them. A subclass passes in the views from the inflated layout through the
 * constructor. It then fills the protected variables through its setters before rebinding.
 */
package com.huawei.music.local.library.databinding;

import android.view.View;
import android.widget.CheckBox;

import androidx.databinding.ViewDataBinding;

import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataBoolean;
import com.huawei.music.framework.ui.ViewEventListener;
import com.huawei.music.local.library.setting.filter.FilterSettingsHolder;
import com.huawei.music.widget.customui.HwTextViewEx;

public abstract class CommonListitem2textCheckboxDividerBinding extends ViewDataBinding {
  public final CheckBox checkBox;

  public final View divider;

  public final HwTextViewEx titleText;

  public final HwTextViewEx subtitleText;

  public final HwTextViewEx summaryText;

  /**
   * The checkbox is bound from the filter item's enabled data, not from this field.
   */
  protected SafeMutableLiveDataBoolean mCheckedState;

  protected ViewEventListener mPresenter;

  protected FilterSettingsHolder mFilterItem;

  protected Boolean mShowDivider;

  protected CommonListitem2textCheckboxDividerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkBox, View divider, HwTextViewEx titleText, HwTextViewEx subtitleText,
      HwTextViewEx summaryText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.divider = divider;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.summaryText = summaryText;
  }
}
