/*
 * Shows a platform ProgressDialog inside a CustomBaseDialog. onCreateDialog builds it from the
 * DialogBean handed over in newInstance, applying the bean's non-empty title and message and its
 * cancelable flag. Key events go to an optional DialogKeyListener without being consumed, and
 * onStart can drop the dim-behind window flag.
 */
package com.huawei.music.ui.components.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.music.ui.components.CustomBaseDialog;
import com.huawei.music.ui.components.DialogKeyListener;

/**
 * The implementation of progress dialog
 *
 */
public class BaseProgressDialog extends CustomBaseDialog {
    private boolean clearDimBehind;

    private DialogKeyListener keyListener;

    /**
     * Passes dialogBean to setDialogBean; the returned instance has not built its ProgressDialog
     * yet.
     */
    public static BaseProgressDialog newInstance(DialogBean dialogBean) {
        BaseProgressDialog progressDialog = new BaseProgressDialog();
        setDialogBean(progressDialog, dialogBean);
        return progressDialog;
    }

    @Override
    protected int getContentLayoutRes() {
        // No content layout id, because the visible dialog is the ProgressDialog that
        // onCreateDialog returns from createProgressDialog.
        return 0;
    }

    /**
     * dialogBean is read only after removeIfRestored and loadDialogBean have run.
     */
    public ProgressDialog createProgressDialog(Bundle savedInstanceState) {
        removeIfRestored(savedInstanceState);
        loadDialogBean();
        ProgressDialog progress =  new ProgressDialog(getActivity());
        // keyListener sees each key event first; returning false leaves the event unhandled, so
        // the dialog's normal key handling still runs.
        progress.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (keyListener != null) {
                    keyListener.onKey(dialogInterface, keyCode, event);
                }
                return false;
            }
        });

        // With a null bean the dialog shows with no title or message, and the cancelable setting
        // stays as it was.
        if (dialogBean != null) {
            if (!TextUtils.isEmpty(dialogBean.getTitle())) {
                progress.setTitle(dialogBean.getTitle());
            }

            if (!TextUtils.isEmpty(dialogBean.getMessage())) {
                progress.setMessage(dialogBean.getMessage());
            }

            // The flag goes to this component's setCancelable and not to the ProgressDialog
            // itself.
            setCancelable(dialogBean.isCancelable());
        }

        return progress;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createProgressDialog(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the listener reference once the component is destroyed, so it is not held
        // afterward.
        keyListener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when no dialog exists; clearing the flag stops the content behind the
        // window from being dimmed.
        if (clearDimBehind && getDialog() != null) {
            Window window = getDialog().getWindow();
            if (null != window) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
    }
}
