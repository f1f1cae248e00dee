/*
 * A confirmation dialog that offers to add a desktop shortcut. It plugs into CustomBaseDialog
 * through layout ids and hooks. configureBuilder adds the buttons, which report to a
 * ConfirmListener. onContentInflated fills the title and message views, using string resources
 * when no text is set. onStart can widen the window to the display width less padding. The button
 * callbacks read the listener at click time, so setListener can be called any time before a click.
 */
package com.huawei.music.local.openability.shortcutguide;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.local.musicbase.R;
import com.huawei.music.ui.components.CustomBaseDialog;

import unnamed.ScreenUtils;
import unnamed.ViewUtils;

/**
 *
 * Create shortcut Dialog.
 *
 */
public class ShortCutCreateDialog extends CustomBaseDialog {

    /**
     * Whether show Negative Button.
     */
    private boolean showNegative = true;

    /**
     * A null or empty title falls back to the add-shortcut-to-desktop string in onContentInflated.
     * The message falls back the same way, to the add-to-desktop description.
     */
    private String title;

    private String message;

    private String positiveText;

    private String negativeText;

    /**
     * Gravity.
     */
    private int gravity = Gravity.START;

    /**
     * Set width full parent.
     */
    private boolean fullWidthText = false;

    /**
     * Can cancel when touched outside.
     */
    private boolean cancelable = true;

    /**
     * Use a fixed width value.
     */
    private boolean fixedWidth = false;

    @Override
    protected void configureBuilder(AlertDialog.Builder builder) {
        // If no positive text is set, the add-to-playlist string is used. The negative button
        // falls back to the cancel string in the same way.
        setPositiveButton(StringUtils.isEmptyChars(this.positiveText) ? ResUtils.getStringSafe(R.string.add_to_playlist_btn) :
                        this.positiveText
                , new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With no listener set, a click only dismisses the dialog through the builder and
                // sends no callback.
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        // The negative button is added only when showNegative is true.
        if (showNegative) {
            setNegativeButton(StringUtils.isEmptyChars(this.negativeText) ? ResUtils.getStringSafe(R.string.dialog_cancel) :
                            this.negativeText
                    , new DialogInterface.OnClickListener() {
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
    protected void onContentInflated(View contentView) {
        TextView textTitleMsg = contentView.findViewById(R.id.text_title_msg);
        ViewUtils.setText(textTitleMsg, !TextUtils.isEmpty(title) ? title : ResUtils.getStringSafe(R
                .string.add_shortcut_to_desktop));
        // Gravity and width are applied only when the view exists in the inflated layout. Filling
        // the text before this check relies on ViewUtils.setText accepting a null view.
        if (textTitleMsg != null) {
            textTitleMsg.setGravity(this.gravity);
            if (this.fullWidthText) {
                // The existing layout params are changed in place and set again, so the view lays
                // out with the new width.
                ViewGroup.LayoutParams params = textTitleMsg.getLayoutParams();
                params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                textTitleMsg.setLayoutParams(params);
            }
        }
        TextView textDialog = contentView.findViewById(R.id.text_dialog);
        ViewUtils.setText(textDialog, !TextUtils.isEmpty(message) ?
                message : ResUtils.getStringSafe(R.string.add_to_desktop_des));
        if (textDialog != null) {
            textDialog.setGravity(this.gravity);
            if (this.fullWidthText) {
                ViewGroup.LayoutParams params = textDialog.getLayoutParams();
                params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                textDialog.setLayoutParams(params);
            }
        }
    }

    /**
     * Shared by both button callbacks. It is read at click time, not when the buttons are built.
     */
    private ConfirmListener listener;

    /**
     * set listener.
     *
     * @param listener listener
     */
    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * dialog confirm listener.
     *
     */
    public interface ConfirmListener {

        /**
         * confirm choice
         */
        void onConfirm();

        /**
         * cancel choice
         */
        void onCancel();
    }

    /**
     * Follows cancelable, which defaults to true.
     */
    @Override
    protected boolean isCanceledOnTouchOutside() {
        return cancelable;
    }

    @Override
    protected int getContentLayoutRes() {
        // The content, button and outer layouts are given separately and combined by the base
        // dialog.
        return R.layout.dialog_confirm_with_title;
    }

    @Override
    protected int getButtonLayoutRes() {
        return R.layout.shortcut_create_guide_bottom_button;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_more_base_layout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The width is applied in onStart, after super.onStart, when the dialog window exists.
        if (fixedWidth) {
            Dialog mDialog = getDialog();
            if (mDialog != null) {
                // Padding is twice the 16 dimension, one margin for each side. For example, with a
                // 48 px dimension and a 1080 px display, padding is 96 and the width is 984.
                int padding = ResUtils.getDimensionPixelSizeValue(R.dimen.uiplus_dimen_16) * 2;
                int width = ScreenUtils.getDisplayWidth() - padding;
                Window window = mDialog.getWindow();
                if (window != null) {
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    if (attributes != null) {
                        attributes.width = width;
                    }
                    // setAttributes is called even when getAttributes returned null.
                    window.setAttributes(attributes);
                }
            } else {
                AppLogger.error("ShortCutCreateDialog", "getDialog is null!");
            }
        }
    }
}
