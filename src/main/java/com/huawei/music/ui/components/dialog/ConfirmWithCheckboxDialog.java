/*
 * Adds an optional checkbox row, an optional title message and a replaceable layout to the confirm
 * dialog. create copies a DialogConfig into the setters and wraps its buttons, so each click first
 * writes the current checkbox value back to the config's CheckState and then runs that button's
 * handler. A click travels from the base ButtonListener, installed in onContentInflated, to the
 * CheckboxButtonListener and then on to the config. The ButtonListener overload of setListener is
 * empty, so outside callers cannot replace that bridge.
 */
package com.huawei.music.ui.components.dialog;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.local.musicbase.R;

import unnamed.ViewUtils;

/**
 * 正/负按钮和checkbox整体样式，默认布局 dialog_confirm_checkbox
 */
public class ConfirmWithCheckboxDialog extends ConfirmAlertDialog implements View.OnClickListener {
    /**
     * When true and no title message is shown, the message's parent layout is centered.
     */
    private boolean centerGravity;

    /**
     * Current checkbox value: create seeds it from CheckState, onClick flips it, and either button
     * copies it back.
     */
    private boolean checked;

    /**
     * Stays null unless the checkbox row is shown, and onClick checks for that.
     */
    private CheckBox checkBox = null;

    private CheckboxButtonListener checkboxListener;

    private String checkText;

    private String titleMsg;

    private String subText;

    private boolean showCheckbox = false;

    private boolean showTitleMsg = false;

    private boolean showSubtitle = false;

    /**
     * -1 means the default layout; see getContentLayoutRes.
     */
    private int layoutId = -1;

    /**
     * 创建对话框
     */
    public static ConfirmWithCheckboxDialog create(DialogConfig dialogConfig) {
        final ConfirmWithCheckboxDialog dialog = new ConfirmWithCheckboxDialog();

        // checkState may be null; every use below checks it, and a null state leaves the checkbox
        // row hidden.
        final CheckState checkState = dialogConfig.getCheckState();
        dialog.setPositiveText(dialogConfig.getPositiveButton().getText());
        if (dialogConfig.getNegativeButton() != null) {
            dialog.setNegativeText(dialogConfig.getNegativeButton().getText());
        }
        // Resolves to the CheckboxButtonListener overload. dialog.checked is read when a button is
        // clicked, not now, so toggles made while the dialog is open are the values that get
        // stored.
        dialog.setListener(new CheckboxButtonListener() {
            @Override
            public void onConfirm() {
                if (checkState != null) {
                    checkState.setChecked(dialog.checked);
                }
                if (dialogConfig.getPositiveButton() != null) {
                    dialogConfig.getPositiveButton().onClick();
                }
            }

            @Override
            public void onCancel() {
                if (checkState != null) {
                    checkState.setChecked(dialog.checked);
                }
                if (dialogConfig.getNegativeButton() != null) {
                    dialogConfig.getNegativeButton().onClick();
                }
            }
        });

        dialog.setMessage(dialogConfig.getNegativeText());
        if (checkState != null) {
            dialog.setShowCheckbox(true);
            dialog.setChecked(checkState.isChecked());
            dialog.setCheckText(checkState.getLabel());
        }

        // The title message row is shown only when dialogConfig.getPositiveText is non-null.
        if (dialogConfig.getPositiveText() != null) {
            dialog.setShowTitleMsg(true);
            dialog.setTitleMsg(dialogConfig.getPositiveText());
        }
        if (dialogConfig.getMessage() != null) {
            dialog.setShowSubtitle(true);
            dialog.setSubText(dialogConfig.getMessage());
        }
        if (dialogConfig.isCancelable()) {
            dialog.setAutoVertical(true);
        }

        if (dialogConfig.getGravity() != 0) {
            dialog.setDividerRes(dialogConfig.getGravity());
        }

        if (dialogConfig.getHeight() != 0) {
            dialog.setNegativeButtonStyle(dialogConfig.getHeight());
        }

        dialog.setCenterGravity(dialogConfig.isScrollable());
        dialog.setLimitWidth(dialogConfig.isCanceledOnTouchOutside());
        dialog.setAdaptWidth(dialogConfig.isShowDivider());
        dialog.setButtonStyle(dialogConfig.getWidth());

        return dialog;
    }

    /**
     * 创建对话框
     */
    public static ConfirmWithCheckboxDialog create(DialogConfig dialogConfig, int layoutId) {
        // layoutId is set after the one-argument create has run; it takes effect as long as it is
        // set before getContentLayoutRes is asked for the layout.
        ConfirmWithCheckboxDialog dialog = ConfirmWithCheckboxDialog.create(dialogConfig);
        dialog.layoutId = layoutId;
        return dialog;
    }

    private void initBottomButtonsView(View view) {
        // Centers the children of text_dialog's parent both ways, but only when that parent is a
        // LinearLayout; any other parent is left alone.
        View dialogView = ViewUtils.findViewByIdSafe(view, R.id.text_dialog);
        if (dialogView != null) {
            ViewParent viewParent = dialogView.getParent();
            if (viewParent instanceof LinearLayout) {
                LinearLayout layout = (LinearLayout) viewParent;
                layout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            }
        }
    }

    @Override
    protected void onContentInflated(View view) {
        // The base call runs first, so the message text, gravity and width are in place before the
        // extra rows are set up.
        super.onContentInflated(view);
        // 使ScrollView拖出界限后不会出现阴影
        ScrollView scrollView = view.findViewById(R.id.scrollView);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        View layoutCheck = view.findViewById(R.id.layout_check);
        // A hidden checkbox row leaves checkBox null, so later onClick calls do nothing.
        if (!showCheckbox) {
            layoutCheck.setVisibility(View.GONE);
        } else {
            layoutCheck.setOnClickListener(this);
            checkBox = view.findViewById(R.id.checkbox_download_choice);
            // Shows the stored value, so the box matches checked when the dialog opens.
            checkBox.setChecked(checked);
            TextView textCheck = view.findViewById(R.id.text_check);
            // Null or empty checkText keeps the layout's own label.
            if (!StringUtils.isEmptyChars(checkText)) {
                textCheck.setText(checkText);
            }
        }

        TextView textTitleMsg = view.findViewById(R.id.text_title_msg);
        // Without a title message the scroll area gets a top padding of common_spacing_base; with
        // one, the padding is reset to zero.
        if (!showTitleMsg) {
            scrollView.setPadding(0, ResUtils.getDimensionPixelSizeValue(R.dimen.common_spacing_base), 0, 0);
            ViewUtils.setVisibility(textTitleMsg, View.GONE);
            if (centerGravity) {
                // 使提示文字所在布局居中
                initBottomButtonsView(view);
            }
        } else {
            scrollView.setPadding(0, 0, 0, 0);
            ViewUtils.setVisibility(textTitleMsg, View.VISIBLE);
            if (!TextUtils.isEmpty(titleMsg)) {
                ViewUtils.setTextSafe(textTitleMsg, titleMsg);
            }
        }

        // Installed through super because this class's ButtonListener overload does nothing;
        // checkboxListener is read at click time, so it may be replaced later.
        super.setListener(new ButtonListener() {
            @Override
            public void onConfirm() {
                if (checkboxListener != null) {
                    checkboxListener.onConfirm();
                }
            }

            @Override
            public void onCancel() {
                if (checkboxListener != null) {
                    checkboxListener.onCancel();
                }
            }
        });
    }

    /**
     * 设置listener
     */
    @Override
    public void setListener(ButtonListener listener) {}

    /**
     * 按钮点击事件回调接口
     */
    public interface CheckboxButtonListener {
        /**
         * 确定按钮按下
         */
        void onConfirm();

        /**
         * 取消按钮按下
         */
        void onCancel();
    }

    /**
     * 设置listener
     */
    public void setListener(CheckboxButtonListener checkboxListener) {
        // Button clicks reach only this listener; create installs one that wraps the DialogConfig
        // buttons, and calling this afterward replaces it.
        this.checkboxListener = checkboxListener;
    }

    @Override
    protected int getContentLayoutRes() {
        // Zero or negative values, including the default -1, select dialog_confirm_checkbox; any
        // positive id is used as given.
        return layoutId <= 0 ? R.layout.dialog_confirm_checkbox : layoutId;
    }

    @Override
    public boolean isTopSpaceHidden() {
        return true;
    }

    public void setCheckText(String checkText) {
        this.checkText = checkText;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setTitleMsg(String titleMsg) {
        this.titleMsg = titleMsg;
    }

    public void setCenterGravity(boolean centerGravity) {
        this.centerGravity = centerGravity;
    }

    public void setSubText(String subText) {
        this.subText = subText;
    }

    public void setShowCheckbox(boolean showCheckbox) {
        this.showCheckbox = showCheckbox;
    }

    public void setShowTitleMsg(boolean showTitleMsg) {
        this.showTitleMsg = showTitleMsg;
    }

    public void setShowSubtitle(boolean showSubtitle) {
        this.showSubtitle = showSubtitle;
    }

    @Override
    public void onClick(View view) {
        // Example: with the box checked, checked is set to false first and then the box is
        // unchecked; reading the box before flipping it leaves both values equal.
        if (checkBox != null) {
            setChecked(!checkBox.isChecked());
            checkBox.setChecked(!checkBox.isChecked());
        }
    }
}
