/*
 * Builds a permission dialog whose title is hidden and whose content and buttons come from the
 * dialog bean loaded in onCreateDialog. Only when a bean is present does onCreateDialog apply its
 * cancelable flag, inflate the content stub with the bean's message, wire the neutral button and
 * set the positive and negative buttons.
 */
package com.huawei.music.ui.components.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.huawei.music.local.musicbase.R;
import com.huawei.music.ui.components.BaseAlertDialog;

import unnamed.TextViewUtils;
import unnamed.ViewInitializer;
import unnamed.ViewUtils;

public class ManagePermissionDialog extends BaseAlertDialog {
    /**
     * Forwards the which value to onButtonClicked; the neutral click below passes -3, which is
     * DialogInterface.BUTTON_NEUTRAL.
     */
    private final DialogInterface.OnClickListener neutralListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            ManagePermissionDialog.this.onButtonClicked(which);
        }
    };

    @Override
    protected boolean isCanceledOnTouchOutside() {
        return true;
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.dialog_manage_permission;
    }

    @Override
    protected int getButtonLayoutRes() {
        return R.layout.dialog_manage_bottom_button;
    }

    /**
     * Puts the bean's message into content_tv of the given view, so it must be called with the
     * inflated content view.
     */
    private void initBottomButtonsView(View view) {
        TextViewUtils.setTextSafely((TextView) view.findViewById(R.id.content_tv), this.dialogBean.getMessage());
    }

    /**
     * Sets the neutral button text from the bean and wires its click; it needs bottomButtonsView
     * already inflated and the bean non-null. After a click, the dialog is dismissed only if
     * isAutoDismiss returns true.
     */
    private void updateSpaceVisibility() {
        TextView manualBtnTv = (TextView) this.bottomButtonsView.findViewById(R.id.button_neutral);
        TextViewUtils.setTextSafely(manualBtnTv, this.dialogBean.getNeutralText());
        ViewUtils.setOnClickListenerSafely(manualBtnTv, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ManagePermissionDialog.this.neutralListener != null) {
                    ManagePermissionDialog.this.neutralListener.onClick(ManagePermissionDialog.this.getDialog(), -3);
                }
                if (ManagePermissionDialog.this.isAutoDismiss()) {
                    ManagePermissionDialog.this.dismissAllowingStateLoss();
                }
            }
        });
    }

    /**
     * The content stub is inflated before its text is set, and setView comes last, once the root
     * view is complete.
     */
    public void setupContentView(AlertDialog.Builder builder, View rootView) {
        ViewStub contentViewStub = (ViewStub) rootView.findViewById(R.id.content_layout);
        contentViewStub.setLayoutResource(R.layout.dialog_manage_permission);
        this.contentView = contentViewStub.inflate();
        initBottomButtonsView(this.contentView);
        applyPadding(this.contentView);
        updateSpaceVisibility();
        builder.setView(rootView);
    }

    /**
     * Both buttons share the listener from getOnClickListener and are told apart by the which
     * value.
     */
    public void applyTitleMargin() {
        setPositiveButton(this.dialogBean.getPositiveText(), getOnClickListener());
        setNegativeButton(this.dialogBean.getNegativeText(), getOnClickListener());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        removeIfRestored(savedInstanceState);
        loadDialogBean();
        View rootView = inflateView();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // 8 is View.GONE; the title is hidden whether or not a bean loads.
        ViewUtils.setViewVisibility((View) this.titleView, 8);
        if (this.dialogBean != null) {
            setCancelable(this.dialogBean.isCancelable());
            setupContentView(builder, rootView);
            applyTitleMargin();
        }
        ViewInitializer.init(rootView);
        AlertDialog alertDialog = builder.create();
        setupShowListener((Dialog) alertDialog);
        return alertDialog;
    }
}
