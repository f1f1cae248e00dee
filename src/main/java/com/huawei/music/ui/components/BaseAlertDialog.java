/*
 * Builds a standard AlertDialog from the DialogBean stored in the fragment's arguments, and routes
 * its button presses and key events to optional listeners. onCreateDialog first removes a restored
 * instance, then loads the bean. It then adds the title, the message and up to three buttons, each
 * only when its text is non-empty. After that it applies cancelability and calls the
 * configureBuilder hook. All buttons share one click listener, which maps the pressed button to a
 * DialogHook method. Both listener references are cleared when the view or the fragment is
 * destroyed.
 */
package com.huawei.music.ui.components;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.StringUtils;

public class BaseAlertDialog extends CustomBaseDialog {

    private DialogKeyListener keyHandler;
    private DialogHook callback;

    /**
     * Returns false while no key handler is set, so the dialog keeps its default key handling.
     */
    private DialogInterface.OnKeyListener onKeyListener =
            new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return keyHandler != null && keyHandler.onKey(dialog, keyCode, event);
                }
            };

    private DialogInterface.OnClickListener onClickListener =
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog,
                                    int which) {
                    // Every button added by addButtons uses this same listener, so `which` is the
                    // only way to tell which button was pressed.
                    onButtonClicked(which);
                }
            };

    public void setCallback(DialogHook callback) {
        this.callback = callback;
    }

    @Override
    protected int getContentLayoutRes() {
        return 0;
    }

    /**
     * Maps the pressed button to the callback: positive calls onTrigger, negative calls onPrepare
     * and neutral calls onRelease. Any other value, or a null callback, does nothing.
     */
    protected void onButtonClicked(int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                if (callback != null) {
                    callback.onTrigger();
                }
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                if (callback != null) {
                    callback.onPrepare();
                }
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                if (callback != null) {
                    callback.onRelease();
                }
                break;
            default:
                break;
        }
    }

    public DialogInterface.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    protected ContextThemeWrapper createThemeContext() {
        // Resolves the style by name at run time; getIdentifier returns 0 when no such style
        // exists, and the logged value shows that case.
        int themeID = getResources()
                .getIdentifier("androidhwext:style/Theme.Emui.Dialog.Alert", null, null);

        AppLogger.info("BaseAlertDialog", "subCreateDialog themeID: " + themeID);
        return new ContextThemeWrapper(getActivity(), themeID);
    }

    @Override
    protected Context getHostContext() {
        return createThemeContext();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        removeIfRestored(savedInstanceState);
        loadDialogBean();
        // A theme id of 0 makes the builder resolve the activity's own alert dialog theme.
        AlertDialog.Builder builder =
                new AlertDialog.Builder(getActivity(), 0);

        // The key listener is attached before the bean is read, so key events reach keyHandler
        // whatever the bean contains.
        builder.setOnKeyListener(onKeyListener);
        if (dialogBean != null) {
            String title = dialogBean.getTitle();
            if (!StringUtils.isEmptyChars(title)) {
                builder.setTitle(title);
            }

            if (!StringUtils.isEmptyChars(dialogBean.getMessage())) {
                builder.setMessage(dialogBean.getMessage());
            }

            addButtons(builder);
            // Goes through BaseDialog.setCancelable, so the cancelable field and the fragment's
            // own flag stay in step.
            setCancelable(dialogBean.isCancelable());
            // Runs after title, message, buttons and cancelability are set, so an override sees
            // and can replace them.
            configureBuilder(builder);
        }

        AlertDialog dialog = builder.create();
        // The show listener re-enables the positive and negative buttons and recolours them once
        // the dialog is displayed.
        setupShowListener(dialog);
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops both listener references so a destroyed fragment no longer reaches them;
        // onDestroyView does the same, whichever runs first.
        callback = null;
        keyHandler = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        callback = null;
        keyHandler = null;
    }

    @Override
    public void configureBuilder(AlertDialog.Builder builder) {

    }

    /**
     * Buttons are added in the order positive, neutral, negative. Each is added only when its text
     * is non-empty, so a bean with no button texts gives a dialog without buttons.
     */
    private void addButtons(AlertDialog.Builder builder) {

        if (!StringUtils.isEmptyChars(dialogBean.getPositiveText())) {
            builder.setPositiveButton(dialogBean.getPositiveText(), onClickListener);
        }

        // Neutral
        if (!StringUtils.isEmptyChars(dialogBean.getNeutralText())) {
            builder.setNeutralButton(dialogBean.getNeutralText(), onClickListener);
        }

        // Negative
        if (!StringUtils.isEmptyChars(dialogBean.getNegativeText())) {
            builder.setNegativeButton(dialogBean.getNegativeText(), onClickListener);
        }

    }
}
