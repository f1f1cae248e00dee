/*
 * Shows a title-less alert dialog with a message and two buttons, and keeps the positive caption
 * in step with the online service's install state. create stores the DialogBean and asks
 * MusicAppManager to refresh that state. onCreateDialog then loads the bean, inflates the views,
 * fills in the message and captions, wires the buttons and starts observing the install state.
 * Presses on either button go through clickListener into onButtonClicked, tagged positive or
 * neutral.
 */
package com.huawei.music.ui.components.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ObjectUtils;
import com.huawei.music.ui.components.BaseAlertDialog;
import com.huawei.music.widget.customui.HwButtonEx;
import com.huawei.music.local.musicbase.R;

import unnamed.MusicAppManager;
import unnamed.TextViewUtils;
import unnamed.ViewInitializer;
import unnamed.ViewUtils;

public class OpenOnlineServiceDialog extends BaseAlertDialog {

    private static final String TAG = "OpenOnlineServiceDialog";

    /**
     * Routes each button press to onButtonClicked with a DialogInterface button code; both view
     * click handlers call it.
     */
    private final DialogInterface.OnClickListener clickListener = this::onButtonClick;
    /**
     * Looks the positive button up in the bottom button view on each call and does nothing if the
     * layout has none.
     */
    private void setPositiveText(int res) {
        HwButtonEx mButtonPositive =
                (HwButtonEx) bottomButtonsView.findViewById(R.id.button_positive);
        if (mButtonPositive != null) {
            mButtonPositive.setText(res);
        }
    }

    private void onButtonClick(DialogInterface dialogInterface, int which) {
        onButtonClicked(which);
    }

    /**
     * Maps an install state to a caption: 1 shows the installing text, 2 the open text, and 0 and
     * 3 the reopen text. Any other value returns early and leaves the caption unchanged; a state
     * of 7, for example, is only logged.
     */
    private void onServiceStateChanged(Integer state) {
        AppLogger.info(TAG, "state " + state);
        int res;
        switch (ObjectUtils.unboxInt(state)) {
            case 1:
                res = R.string.online_service_installing;
                break;
            case 2:
                res = R.string.online_service_open;
                break;
            case 3:
                res = R.string.settings_reopen_online_music_service;
                break;
            case 0:
                res = R.string.settings_reopen_online_music_service;
                break;
            default:
                return;
        }
        setPositiveText(res);
    }

    /**
     * Subscribes onServiceStateChanged to the install state, passing this dialog as the owner.
     */
    private void updateSpaceVisibility() {
        MusicAppManager.getInstallState().observe(this, this::onServiceStateChanged);
    }

    /**
     * Writes the bean's message into content_tv of the inflated content view.
     */
    private void initBottomButtonsView(View buttonView) {
        TextView content = buttonView.findViewById(R.id.content_tv);
        TextViewUtils.setTextNullSafe(content, dialogBean.getMessage());
    }

    /**
     * Sets both button captions from the bean and attaches the click handlers; the caption updates
     * skip missing buttons, while the handlers go to ViewUtils with whatever lookup returned.
     */
    private void applyTitleMargin() {
        HwButtonEx mButtonPositive =
                (HwButtonEx) bottomButtonsView.findViewById(R.id.button_positive);
        if (mButtonPositive != null) {
            mButtonPositive.setText(dialogBean.getPositiveText());
        }

        HwButtonEx mButtonNegative =
                (HwButtonEx) bottomButtonsView.findViewById(R.id.button_negative);
        if (mButtonNegative != null) {
            mButtonNegative.setText(dialogBean.getNegativeText());
        }

        ViewUtils.setOnClickListener(mButtonPositive, OpenOnlineServiceDialog.this::onPositiveClick);
        ViewUtils.setOnClickListener(mButtonNegative, OpenOnlineServiceDialog.this::onNeutralClick);

    }

    /**
     * The negative button reports BUTTON_NEUTRAL, then dismisses with state loss allowed when
     * shouldDismissOnClick agrees.
     */
    private void onNeutralClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(getDialog(), DialogInterface.BUTTON_NEUTRAL);
        }
        if (shouldDismissOnClick()) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Reports BUTTON_POSITIVE and, unlike the negative handler, does not dismiss here.
     */
    private void onPositiveClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
        }
    }

    /**
     * Always true, whatever the bean says.
     */
    @Override
    protected boolean isCanceledOnTouchOutside() {
        return true;
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.dialog_open_onlineservice;
    }

    @Override
    protected int getButtonLayoutRes() {
        return R.layout.dialog_open_onlineservice_bottom_button;
    }

    /**
     *  On create content view.
     *
     * @param builder dialog builder
     * @param view dialog root view
     */
    public void setupContentView(AlertDialog.Builder builder, View view) {
        // Inflating replaces the ViewStub with the content layout, so this runs once per root
        // view; message, padding and buttons are handled only after the content exists.
        ViewStub viewContent = (ViewStub) view.findViewById(R.id.content_layout);
        viewContent.setLayoutResource(R.layout.dialog_open_onlineservice);
        contentView = viewContent.inflate();
        initBottomButtonsView(contentView);
        applyPadding(contentView);
        applyTitleMargin();
        builder.setView(view);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        removeIfRestored(savedInstanceState);
        loadDialogBean();

        View view = inflateView();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Without a bean, the root view is never passed to the builder and cancelability is left
        // as it was.
        ViewUtils.setVisibility(titleView, View.GONE);
        if (dialogBean != null) {
            setCancelable(dialogBean.isCancelable());
            setupContentView(builder, view);
        }
        ViewInitializer.init(view);
        AlertDialog create = builder.create();
        setupShowListener(create);
        // Observation starts after the dialog is built, so a delivered state of 0 to 3 replaces
        // the caption taken from the bean.
        updateSpaceVisibility();
        return create;
    }

    /**
     *  Create a new instance of onlineservice dialog.
     *
     * @param dialogBean dialog content
     * @return OpenOnlineServiceDialog
     */
    public static OpenOnlineServiceDialog create(DialogBean dialogBean) {
        OpenOnlineServiceDialog openOnlineServiceDialog = new OpenOnlineServiceDialog();
        setDialogBean(openOnlineServiceDialog, dialogBean);
        // Requests a fresh install state before the dialog is created and begins observing it.
        MusicAppManager.refreshInstallState();
        return openOnlineServiceDialog;
    }
}
