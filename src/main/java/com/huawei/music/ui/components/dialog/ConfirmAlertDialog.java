/*
 * Builds a confirm dialog with a message, a positive button and an optional negative button, and
 * reports clicks to a ButtonListener. configureBuilder adds the buttons and falls back to resource
 * strings when no text is set. onContentInflated fills the text_dialog view from the
 * dialog_confirm_notitle layout, and onStart can resize the window to the display width minus side
 * padding. Because these callbacks read the fields, the setters only take effect if they are
 * called before them.
 */
package com.huawei.music.ui.components.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.local.musicbase.R;
import com.huawei.music.ui.components.CustomBaseDialog;

import unnamed.ScreenUtils;
import unnamed.ViewUtils;

/**
 * 确认框：提示文字 + 确定 + 取消。
 */
public class ConfirmAlertDialog extends CustomBaseDialog {
    /**
     * Gravity for the message text view, applied in onContentInflated.
     */
    private int gravity = Gravity.START; // default is left

    private String message;

    private String positiveButtonText;

    private String negativeButtonText;

    private boolean showNegative = true;

    /**
     * When true, the message text view's width is set to MATCH_PARENT.
     */
    private boolean matchWidth = false;

    /**
     * Returned by isCanceledOnTouchOutside.
     */
    private boolean cancelOnTouchOutside = true;

    /**
     * When true, onStart sets the window width to the display width minus twice the
     * uiplus_dimen_16 size.
     */
    private boolean limitWidth = false; // 默认不最大化

    private ButtonListener listener;

    @Override
    protected void configureBuilder(AlertDialog.Builder builder) {
        String positiveText = positiveButtonText;
        // Null or empty text counts as missing, so the localized confirm string is used instead.
        if (StringUtils.isEmptyChars(positiveText)) {
            positiveText = ResUtils.getStringSafe(R.string.dialog_confirm);
        }
        setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // listener is read at click time, so a listener set after the buttons are built is
                // still the one that gets called.
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });

        // With showNegative false, only the positive button is added.
        if (showNegative) {
            String negativeText = negativeButtonText;
            if (StringUtils.isEmptyChars(negativeText)) {
                negativeText = ResUtils.getStringSafe(R.string.dialog_cancel);
            }
            setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            });
        }
    }

    @Override
    protected void onContentInflated(View view) {
        TextView textView = view.findViewById(R.id.text_dialog);
        // A null or empty message leaves the layout's own text in place.
        if (!TextUtils.isEmpty(message)) {
            ViewUtils.setTextSafe(textView, message);
        }
        // Gravity and width are applied only if the inflated layout contains text_dialog.
        if (textView != null) {
            textView.setGravity(gravity);
            if (matchWidth) {
                ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                textView.setLayoutParams(layoutParams);
            }
        }
    }

    public ConfirmAlertDialog() {
    }

    /**
     * 设置listener
     */
    public void setListener(ButtonListener listener) {
        this.listener = listener;
    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        return cancelOnTouchOutside;
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.dialog_confirm_notitle;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPositiveText(String positiveText) {
        this.positiveButtonText = positiveText;
    }

    public void setNegativeText(String negativeText) {
        this.negativeButtonText = negativeText;
    }

    public void setLimitWidth(boolean limitWidth) {
        this.limitWidth = limitWidth;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (limitWidth) {
            final Dialog dialog = getDialog();
            if (dialog != null) {
                // Example: with the dimension at 48 px and a display 1080 px wide, padding is 96,
                // so the window becomes 984 px wide.
                int padding = ResUtils.getDimensionPixelSizeValue(R.dimen.uiplus_dimen_16) * 2;
                int screenWidth = ScreenUtils.getDisplayWidth();
                int width = screenWidth - padding;

                Window window = dialog.getWindow();
                if (window != null) {
                    WindowManager.LayoutParams params = window.getAttributes();
                    // Only width changes; setAttributes pushes the edited params back so the new
                    // width is used.
                    if (params != null) {
                        params.width = width;
                    }
                    window.setAttributes(params);
                }
            } else {
                // With no dialog, the width limit is skipped and only logged.
                AppLogger.error("ConfirmAlertDialog", "getDialog is null!");
            }
        }
    }

    /**
     * 按钮点击事件回调接口
     */
    public interface ButtonListener {
        /**
         * 确定按钮按下
         */
        void onConfirm();

        /**
         * 取消按钮按下
         */
        void onCancel();
    }
}
