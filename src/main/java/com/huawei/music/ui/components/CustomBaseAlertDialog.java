/*
 * Alert dialog whose content comes from the notitle_alertdialog layout, inflated into a ViewStub
 * of the dialog view. onCreateDialog loads the bean and picks the builder theme. It then sets the
 * title and the positive and negative buttons, optionally recolours those buttons, and inflates
 * and configures the message view. The message view gets a one-time pre-draw check that centres
 * the text when it fits on one line and forces right-to-left direction for RTL languages.
 * newInstance attaches the bean through the arguments so it survives until onCreateDialog reads
 * it.
 */
package com.huawei.music.ui.components;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.LanguageUtils;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.common.system.os.OSTypeUtils;
import com.huawei.music.local.musicbase.R;
import com.huawei.music.ui.components.dialog.DialogBean;

import unnamed.TextViewUtils;
import unnamed.ViewInitializer;
import unnamed.ViewUtils;

public class CustomBaseAlertDialog extends BaseAlertDialog {

    private static final String TAG = "CustomBaseAlertDialog";

    private TextView positiveButton;
    private TextView negativeButton;
    private int themeId;
    private boolean centered;

    /**
     * Creates a CustomBaseAlertDialog for the given dialog bean.
     *
     * @param dialogBean The dialog bean.
     * @return The CustomBaseAlertDialog instance.
     */
    public static CustomBaseAlertDialog newInstance(DialogBean dialogBean) {
        CustomBaseAlertDialog dialog = new CustomBaseAlertDialog();
        setDialogBean(dialog, dialogBean);
        return dialog;
    }

    /**
     * Despite its name, this sets up the message TextView. It centres the text when centered is
     * set, adds 20dp side padding on AOSP, and fills in the bean's message. When a title exists,
     * it swaps the top margin for uiplus_dimen_8 top padding.
     */
    private void initBottomButtonsView(View view) {
        TextView textView = view.findViewById(R.id.message_tv);
        if (centered) {
            ViewUtils.setGravity(textView, Gravity.CENTER);
        }

        if (OSTypeUtils.isAosp()) {
            ViewUtils.setHorizontalPadding(textView, ResUtils.dpToPx(20f), ResUtils.dpToPx(20f));
        }

        TextViewUtils.setTextNullSafe(textView, dialogBean.getMessage());

        if (!TextUtils.isEmpty(dialogBean.getTitle())) {
            ViewUtils.setMarginTop(textView, 0);
            ViewUtils.setPaddingTop(textView, ResUtils.getDimensionPixelSizeValue(R.dimen.uiplus_dimen_8));
        }

        // The line count is only known after layout, so the one-line check waits for the first
        // pre-draw.
        textView.getViewTreeObserver().addOnPreDrawListener(new TextPreDrawListener(textView));
    }

    /**
     * Takes a colour resource id, not a colour value. It resolves the id once and applies it to
     * both the positive and the negative button.
     */
    public void setTextColor(int color) {
        positiveButton = getPositiveButton();
        ViewUtils.setTextColor(positiveButton, ResUtils.getColorValue(color));
        negativeButton = getNegativeButton();
        ViewUtils.setTextColor(negativeButton, ResUtils.getColorValue(color));
    }

    public void inflateContent(AlertDialog.Builder builder, View view) {
        // A ViewStub can be inflated only once, so this must run once per view; onCreateDialog
        // calls it a single time.
        ViewStub viewStub = view.findViewById(R.id.content_layout);
        viewStub.setLayoutResource(R.layout.notitle_alertdialog);
        contentView = viewStub.inflate();
        initBottomButtonsView(contentView);
        applyPadding(contentView);
        builder.setView(view);
    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        return true;
    }

    @Override
    protected int getContentLayoutRes() {
        return 0;
    }


    public void applyTitleMargin() {
        // Both buttons use the shared listener from BaseAlertDialog, so presses reach
        // onButtonClicked and the DialogHook. No neutral button is set here.
        setPositiveButton(dialogBean.getPositiveText(), getOnClickListener());
        setNegativeButton(dialogBean.getNegativeText(), getOnClickListener());

    }

    //Solve the problem that the text is not centered when the text of the Message is only one line.
    private static class TextPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

        TextView textView;

        public TextPreDrawListener(TextView textView) {
            this.textView = textView;
        }

        @Override
        public boolean onPreDraw() {
            if (textView == null) {
                AppLogger.info(TAG, "textView is null!");
                return false;
            }
            // Removes itself first so the check runs only on the first draw.
            textView.getViewTreeObserver().removeOnPreDrawListener(this);
            if (LanguageUtils.isRtl()) {
                textView.setTextDirection(View.TEXT_DIRECTION_RTL);
            }
            if (textView.getLineCount() == 1) {
                textView.setGravity(Gravity.CENTER);
            }
            // Returning false cancels this drawing pass, so the frame is not drawn before the new
            // gravity takes effect.
            return false;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        removeIfRestored(savedInstanceState);
        loadDialogBean();
        View view = inflateView();
        AlertDialog.Builder builder;

        // A themeId of 0 or less means the builder's one-argument form is used, which takes the
        // activity's default alert dialog theme.
        if (themeId > 0) {
            builder = new AlertDialog.Builder(getActivity(), themeId);
        } else {
            builder = new AlertDialog.Builder(getActivity());
        }

        if (dialogBean != null) {
            setTitleText(dialogBean.getTitle());
            applyTitleMargin();

            if (dialogBean.isFromSystemSetting()) {
                // Dialogs opened from system settings get system_theme_color on both buttons
                // instead of their default colour.
                setTextColor(R.color.system_theme_color);
            }

            setCancelable(dialogBean.isCancelable());
            inflateContent(builder, view);
        }
        ViewInitializer.init(view);

        AlertDialog dialog = builder.create();
        // The show listener later re-enables the positive and negative buttons in pink, so it runs
        // after any setTextColor call made above.
        setupShowListener(dialog);
        return dialog;
    }
}
