/*
 * Static helpers that fill in the parts of a settings row found inside a given view: a switch-row
 * title, description and icon, a subtitle with tip text, and the row's button. In bindSettingItem
 * and setButtonText, a resource id above zero sets the content and shows the view, while zero or
 * the -1 that callers pass hides it with GONE.
 */
package com.huawei.music.local.content.ui.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.music.local.content.R;
import com.huawei.music.widget.customui.HwButtonEx;

import unnamed.FontsUtils;
import unnamed.ViewUtils;
import unnamed.SafeViewUtils;

/**
 * 用于设置某一个设置项的标题、描述及按钮
 */
public class SettingItemHelper {
    public static void setSettingTitle(View view, int titleResId) {
        // Passing -1 for both description and icon hides them, and no click listener is attached.
        bindSettingItem(view, titleResId, -1, -1, null);
    }

    public static void setSubtitleAndTip(View view, int titleResId, int descResId) {
        TextView titleTextView = (TextView) ViewUtils.findView(view, R.id.settingSubTitleTextView);
        titleTextView.setText(titleResId);
        TextView descTextView = (TextView) ViewUtils.findView(view, R.id.settingSubTipTextView);
        // Unlike bindSettingItem, a -1 tip is cleared to empty text rather than hidden, and the
        // view's visibility is left as it was.
        if (descResId != -1) {
            descTextView.setText(descResId);
        } else {
            descTextView.setText("");
        }
    }

    private static void bindSettingItem(View view, int titleResId, int descResId, int iconResId,
            View.OnClickListener clickListener) {
        TextView titleTextView = (TextView) SafeViewUtils.findViewInView(view, R.id.settingSwitchTitleTextView);
        TextView descTextView = (TextView) SafeViewUtils.findViewInView(view, R.id.settingSwitchDescTextView);
        ImageView descImageView = (ImageView) SafeViewUtils.findViewInView(view, R.id.settingSwitchDescIcon);

        // 更新图标
        if (iconResId > 0) {
            // A positive icon id sets and shows the icon, and the listener is attached only in
            // that case; a hidden icon keeps any listener it already had.
            SafeViewUtils.setImageResourceIfChanged(descImageView, iconResId);
            SafeViewUtils.setVisibilitySafe(descImageView, View.VISIBLE);
            if (clickListener != null) {
                SafeViewUtils.setClickListener(descImageView, clickListener);
            }
        } else {
            SafeViewUtils.setVisibilitySafe(descImageView, View.GONE);
        }

        // 更新标题
        if (titleResId > 0) {
            SafeViewUtils.setTextResource(titleTextView, titleResId);
            SafeViewUtils.setVisibilitySafe(titleTextView, View.VISIBLE);
        } else {
            SafeViewUtils.setVisibilitySafe(titleTextView, View.GONE);
        }

        // 更新描述
        if (descResId > 0) {
            SafeViewUtils.setTextResource(descTextView, descResId);
            SafeViewUtils.setVisibilitySafe(descTextView, View.VISIBLE);
            FontsUtils.applyTypefaceBelowApi9(descTextView);
        } else {
            SafeViewUtils.setVisibilitySafe(descTextView, View.GONE);
        }
    }

    public static void setButtonText(View view, int buttonTextResId) {
        HwButtonEx buttonEx = (HwButtonEx) SafeViewUtils.findViewInView(view, R.id.open_online);
        // With a non-positive id the button is hidden but its earlier text is kept; for example, 0
        // gives GONE and skips setTextResource.
        int visibility = buttonTextResId > 0 ? View.VISIBLE : View.GONE;
        if (buttonTextResId > 0) {
            SafeViewUtils.setTextResource(buttonEx, buttonTextResId);
        }
        SafeViewUtils.setVisibilitySafe(buttonEx, visibility);
    }

    public static void setTitleAndDesc(View view, int titleResId, int descResId) {
        bindSettingItem(view, titleResId, descResId, -1, null);
    }
}
