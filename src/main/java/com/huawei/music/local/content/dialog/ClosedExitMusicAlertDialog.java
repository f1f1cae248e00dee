/*
 * Shows a confirmation dialog from the dialog_close_exit layout, with the base dialog's title, top
 * space and content buttons hidden. Tapping the close text calls the listener set through
 * setCloseCallback and leaves dismissing to that listener, while tapping the cancel text dismisses
 * the dialog directly.
 */
package com.huawei.music.local.content.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.huawei.music.local.content.R;
import com.huawei.music.ui.components.CustomBaseDialog;

import unnamed.ViewUtils;

public class ClosedExitMusicAlertDialog extends CustomBaseDialog
        implements DialogInterface.OnClickListener {

    /**
     * Null until setCloseCallback runs; a close tap with no callback does nothing, and the dialog
     * stays open.
     */
    private OnCloseClickListener closeCallback;

    public static ClosedExitMusicAlertDialog newInstance() {
        return new ClosedExitMusicAlertDialog();
    }

    @Override
    public void configureBuilder(AlertDialog.Builder builder) {
        super.configureBuilder(builder);
    }

    @Override
    protected void onContentInflated(View view) {
        super.onContentInflated(view);
        TextView tvClosed = (TextView) ViewUtils.findView(view, R.id.tv_closed);
        TextView tvCancel = (TextView) ViewUtils.findView(view, R.id.tv_cancel);
        ViewUtils.setClickListener(tvClosed, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is read at tap time, so the callback may be set before or after the
                // dialog is shown.
                if (null != closeCallback) {
                    closeCallback.onCloseClick();
                }
            }
        });
        ViewUtils.setClickListener(tvCancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // titleView comes from the base class; hiding it leaves only the custom layout's text on
        // screen.
        ViewUtils.setVisible(titleView, false);
    }

    public void setCloseCallback(OnCloseClickListener closeCallback) {
        this.closeCallback = closeCallback;
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.dialog_close_exit;
    }

    @Override
    public boolean isTopSpaceHidden() {
        return true;
    }

    @Override
    public boolean isContentButtonHidden() {
        return true;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Dismisses whichever dialog sent the click and skips a null one.
        if (null != dialogInterface) {
            dialogInterface.dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialoginterface) {
        super.onDismiss(dialoginterface);
    }

    /**
     * 关闭的监听事件
     */
    public interface OnCloseClickListener {
        /**
         * 点击关闭按钮
         */
        void onCloseClick();
    }

}
