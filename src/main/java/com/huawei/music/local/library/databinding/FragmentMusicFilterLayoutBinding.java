/*
 * Base binding for the music filter screen. It holds typed references to the header, divider,
 * description, scroll view and two rows (scan folders and show hidden songs) with their titles,
 * subtitles and icon. Its only job is to store the views handed to it; it declares no binding
 * variables.
 */
package com.huawei.music.local.library.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.huawei.music.widget.customui.AlphaChangedImageView;
import com.huawei.music.widget.customui.HwTextViewEx;

public abstract class FragmentMusicFilterLayoutBinding extends ViewDataBinding {
  public final View baseHeadLayout;

  public final View divider;

  public final HwTextViewEx filterDesc;

  public final LinearLayout rootLayout;

  public final AlphaChangedImageView scanFolderIcon;

  public final HwTextViewEx scanFolderSubTitle;

  public final HwTextViewEx scanFolderTitle;

  public final ConstraintLayout scanFolders;

  public final ScrollView scrollView;

  public final ConstraintLayout showHiddenSongs;

  public final HwTextViewEx showSongsSubTitle;

  public final HwTextViewEx showSongsTitle;

  /**
   * The parameter order, not the field order, decides which located view goes into which field, so
   * a subclass must pass views in exactly this order.
   */
  protected FragmentMusicFilterLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View baseHeadLayout, View divider, HwTextViewEx filterDesc,
      LinearLayout rootLayout, AlphaChangedImageView scanFolderIcon,
      HwTextViewEx scanFolderSubTitle, HwTextViewEx scanFolderTitle,
      ConstraintLayout scanFolders, ScrollView scrollView, ConstraintLayout showHiddenSongs,
      HwTextViewEx showSongsSubTitle, HwTextViewEx showSongsTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.baseHeadLayout = baseHeadLayout;
    this.divider = divider;
    this.filterDesc = filterDesc;
    this.rootLayout = rootLayout;
    this.scanFolderIcon = scanFolderIcon;
    this.scanFolderSubTitle = scanFolderSubTitle;
    this.scanFolderTitle = scanFolderTitle;
    this.scanFolders = scanFolders;
    this.scrollView = scrollView;
    this.showHiddenSongs = showHiddenSongs;
    this.showSongsSubTitle = showSongsSubTitle;
    this.showSongsTitle = showSongsTitle;
  }
}
