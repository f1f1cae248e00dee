/*
 * Builds an AlertDialog-based fragment dialog from a base layout, with an optional title, a bottom
 * button bar inflated from a stub, and an optional subclass content area. The title, button and
 * style setters only store values while the views are missing. createDialog inflates the layout
 * and then replays the stored title and button values, so these setters take effect either before
 * creation or directly on live views. Subclasses customise through the layout getters and the
 * configure and inflated hooks. A shared hasShown flag rejects repeated show calls until a dismiss
 * or a failed show clears it.
 */
package com.huawei.music.ui.components;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.huawei.music.common.core.log.Logger;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.framework.core.base.activity.ActivityLifecycleManager;
import com.huawei.music.local.musicbase.R;

import unnamed.AppContextHolder;
import unnamed.CampaignHelper;
import unnamed.MultiWindowLayoutListener;
import unnamed.ScreenUtils;
import unnamed.SongInfoNavigator;
import unnamed.TextViewUtils;
import unnamed.ViewInitializer;
import unnamed.ViewUtils;

public abstract class CustomBaseDialog extends BaseDialog implements DialogInterface.OnShowListener {
    private boolean autoDismiss = false;
    private static final String TAG = "CustomBaseDialog";
    protected Context context;
    protected View contentView;
    protected TextView titleView;
    protected View bottomButtonsView;
    private TextView positiveButton;
    private TextView negativeButton;
    private View centerDivider;
    private LinearLayout bottomButtonsLayout;
    private View rootView;
    private boolean autoVertical = false;
    private boolean hasTitleMargin;
    private boolean wrapButtonText = true;
    private String titleText = null;
    private String positiveText = null;
    private String negativeText = null;
    private int centerDividerRes;
    private DialogInterface.OnClickListener positiveListener = null;
    private DialogInterface.OnClickListener negativeListener = null;
    /**
     * Set before the base show call runs, so a re-entrant show is rejected; cleared by each
     * dismiss path, by onDismiss and whenever show throws IllegalStateException.
     */
    private boolean hasShown;
    private boolean adaptWidth = false;
    private int negativeButtonStyle;
    private int buttonStyle = 0;
    private View dialogLayout;
    /**
     * Read only inside createDialog, so changing it after creation neither attaches nor detaches
     * the space listener.
     */
    private boolean layoutListening = true;
    private View contentButtonSpace;
    private View topSpace;
    private View bottomSpace;

    protected Context getHostContext() {
        return this.context;
    }

    public int getLayoutRes() {
        return R.layout.dialog_base_layout;
    }

    /**
     * The view is inflated with a null parent and later handed to the builder; the title and
     * button fields must be filled here, because the replay in createDialog relies on them being
     * non-null.
     */
    protected View inflateView() {
        View view = LayoutInflater.from(getHostContext()).inflate(getLayoutRes(), null);
        this.dialogLayout = view.findViewById(R.id.dialog_ly);
        this.titleView = (TextView) view.findViewById(R.id.dialog_title);
        ViewUtils.requestFocus(this.titleView);
        initBottomButtonsView(view);
        return view;
    }

    private void initBottomButtonsView(View parent) {
        // The default getButtonLayoutRes never returns zero, so the fallback only matters for a
        // subclass override that returns 0 or less.
        int realButtonLayoutId = getButtonLayoutRes();
        if (realButtonLayoutId <= 0) {
            realButtonLayoutId = R.layout.dialog_bottom_button;
        }
        ViewStub bottomButtonStub = (ViewStub) parent.findViewById(R.id.ll_bottom_opration_viewstub);
        if (bottomButtonStub != null) {
            bottomButtonStub.setLayoutResource(realButtonLayoutId);
            this.bottomButtonsView = bottomButtonStub.inflate();
            this.bottomButtonsLayout = (LinearLayout) this.bottomButtonsView.findViewById(R.id.ll_bottom_opration);
            this.centerDivider = this.bottomButtonsView.findViewById(R.id.center_divider);
            this.positiveButton = (TextView) this.bottomButtonsView.findViewById(R.id.button_positive);
            this.negativeButton = (TextView) this.bottomButtonsView.findViewById(R.id.button_negative);
            // Divider and button styles are applied only here, so setDividerRes and setButtonStyle
            // must be called before the dialog is created; later calls change nothing.
            setupButtonLayoutListeners();
            applyDividerStyle();
            applyButtonStyle();
            return;
        }
        // Without the stub, all button fields stay null, so the later setters only store their
        // values and the bar never appears.
        Logger.warn(TAG, "initBottomBtnsView: cannot find ll_bottom_opration_viewstub");
    }

    private void updateBottomVisibility() {
        // Bar visible if either text is non-empty, divider only if both are: positive "OK" with
        // negative null shows the bar but hides the divider.
        ViewUtils.setVisible(this.bottomButtonsLayout, !StringUtils.isEmptyChars(this.positiveText) || !StringUtils.isEmptyChars(this.negativeText));
        ViewUtils.setVisible(this.centerDivider, !StringUtils.isEmptyChars(this.positiveText) && !StringUtils.isEmptyChars(this.negativeText));
    }

    protected void onContentInflated(View contentView) {
    }

    protected void configureBuilder(AlertDialog.Builder builder) {
    }

    protected void configureDialog(AlertDialog dialog) {
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        dialog.setOnShowListener(this);
    }

    protected boolean shouldDismissOnClick() {
        return true;
    }

    public void setTitleText(String text) {
        this.titleText = text;
        // Before the views exist the text is only stored; createDialog calls this again with the
        // stored value once inflated.
        if (this.titleView == null) {
            return;
        }
        ViewUtils.setText(this.titleView, text);
        ViewUtils.setVisible(this.titleView, !StringUtils.isEmptyChars(text));
    }

    public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        if (this.positiveButton == null) {
            return;
        }
        ViewUtils.setText(this.positiveButton, text);
        // A fresh click listener is installed on every call, and it reads the listener field at
        // click time, so the latest listener set is the one that runs.
        ViewUtils.setOnClickListener(this.positiveButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CustomBaseDialog.this.positiveListener != null) {
                    // -1 is DialogInterface.BUTTON_POSITIVE; the listener runs before the dismiss
                    // so it can still use the dialog.
                    CustomBaseDialog.this.positiveListener.onClick(CustomBaseDialog.this.getDialog(), -1);
                }
                if (CustomBaseDialog.this.shouldDismissOnClick()) {
                    CustomBaseDialog.this.dismissAllowingStateLoss();
                }
            }
        });
        ViewUtils.setVisible(this.positiveButton, !StringUtils.isEmptyChars(text));
        updateBottomVisibility();
    }

    protected void setNegativeButtonStyle(int negativeButtonStyle) {
        this.negativeButtonStyle = negativeButtonStyle;
    }

    public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        if (this.negativeButton == null) {
            return;
        }
        ViewUtils.setText(this.negativeButton, text);
        // Zero means no colour override; setNegativeButtonStyle must come before this call because
        // the colour is applied only here.
        if (this.negativeButtonStyle != 0) {
            TextViewUtils.setTextColorRes(this.negativeButton, this.negativeButtonStyle);
        }
        ViewUtils.setOnClickListener(this.negativeButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CustomBaseDialog.this.negativeListener != null) {
                    // -2 is DialogInterface.BUTTON_NEGATIVE.
                    CustomBaseDialog.this.negativeListener.onClick(CustomBaseDialog.this.getDialog(), -2);
                }
                if (CustomBaseDialog.this.shouldDismissOnClick()) {
                    CustomBaseDialog.this.dismissAllowingStateLoss();
                }
            }
        });
        ViewUtils.setVisible(this.negativeButton, !StringUtils.isEmptyChars(text));
        // Focus moves to the negative button only if it is visible, which overrides the focus
        // inflateView requested on the title.
        if (this.dialogBean != null && this.dialogBean.isSetFirstFocus() && ViewUtils.isVisible(this.negativeButton)) {
            ViewUtils.requestFocus(this.negativeButton);
        }
        updateBottomVisibility();
    }

    protected Dialog createDialog(Bundle savedInstanceState, int style) {
        // With the default canRestoreFromBundle returning false, a recreated fragment asks to
        // dismiss itself, but a dialog is still built and returned below.
        if (savedInstanceState != null && !canRestoreFromBundle(savedInstanceState)) {
            SongInfoNavigator.dismissDialogSafely(this, TAG);
        }
        // Uses the context stored in onAttach, so this must run while attached; configureBuilder
        // sees the builder before the view is set.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context, style);
        configureBuilder(builder);
        // Inflation must come before the setter replay so the stored title and button values reach
        // real views.
        this.rootView = inflateView();
        setTitleText(this.titleText);
        setPositiveButton(this.positiveText, this.positiveListener);
        setNegativeButton(this.negativeText, this.negativeListener);
        if (getContentLayoutRes() > 0) {
            ViewStub contentStub = (ViewStub) this.rootView.findViewById(R.id.content_layout);
            if (contentStub != null) {
                contentStub.setLayoutResource(getContentLayoutRes());
                this.contentView = contentStub.inflate();
                onContentInflated(this.contentView);
            }
        }
        // Runs after content inflation so the space views and the layout listener cover the final
        // hierarchy.
        initSpaceViews();
        ViewInitializer.init(this.rootView);
        if (this.hasTitleMargin) {
            applyTitleMargin();
        }
        builder.setView(this.rootView);
        AlertDialog alertDialog = builder.create();
        configureDialog(alertDialog);
        return alertDialog;
    }

    public void setAutoVertical(boolean value) {
        this.autoVertical = value;
    }

    protected int getButtonLayoutRes() {
        // Read during inflation, so setAutoVertical must be called before the dialog is created.
        return this.autoVertical ? R.layout.dialog_bottom_button_auto_vertiacl : R.layout.dialog_bottom_button;
    }

    private void setupButtonLayoutListeners() {
        // Each listener removes itself on its first layout pass and then hands its own button's
        // text Layout to the orientation helper, so the helper runs at most twice per creation.
        if (this.autoVertical && this.positiveButton != null && this.negativeButton != null) {
            this.positiveButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    CustomBaseDialog.this.positiveButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    CampaignHelper.initBottomBtnsOrientation(CustomBaseDialog.this.positiveButton.getLayout(), CustomBaseDialog.this.bottomButtonsLayout, CustomBaseDialog.this.centerDivider, CustomBaseDialog.this.negativeButton, CustomBaseDialog.this.positiveButton, CustomBaseDialog.this.wrapButtonText);
                }
            });
            this.negativeButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    CustomBaseDialog.this.negativeButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    CampaignHelper.initBottomBtnsOrientation(CustomBaseDialog.this.negativeButton.getLayout(), CustomBaseDialog.this.bottomButtonsLayout, CustomBaseDialog.this.centerDivider, CustomBaseDialog.this.negativeButton, CustomBaseDialog.this.positiveButton, CustomBaseDialog.this.wrapButtonText);
                }
            });
        }
    }

    private void applyTitleMargin() {
        ViewUtils.setMarginTop(this.titleView, ResUtils.getPixelOffset(R.dimen.uiplus_dimen_16));
    }

    public void setDividerRes(int dividerRes) {
        this.centerDividerRes = dividerRes;
    }

    protected void applyDividerStyle() {
        if (this.centerDividerRes != 0) {
            ViewUtils.setBackgroundResource(this.centerDivider, this.centerDividerRes);
        }
    }

    public void setButtonStyle(int buttonStyle) {
        this.buttonStyle = buttonStyle;
    }

    protected void applyButtonStyle() {
        if (this.buttonStyle != 0) {
            TextViewUtils.setTextStyle(this.positiveButton, this.buttonStyle);
            TextViewUtils.setTextStyle(this.negativeButton, this.buttonStyle);
        }
    }

    public void setAdaptWidth(boolean isAdapt) {
        this.adaptWidth = isAdapt;
    }

    public View getRootView() {
        return this.rootView;
    }

    protected TextView getPositiveButton() {
        return this.positiveButton;
    }

    protected TextView getNegativeButton() {
        return this.negativeButton;
    }

    @Override
    public void onAttach(Context contxt) {
        this.context = contxt;
        super.onAttach(contxt);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only on notched devices with adaptWidth set; without these conditions the window
        // attributes are left as they were.
        if (this.adaptWidth && ScreenUtils.hasNotchDevice()) {
            Dialog dialog = getDialog();
            if (dialog != null) {
                Window window = dialog.getWindow();
                if (window != null) {
                    WindowManager.LayoutParams params = window.getAttributes();
                    if (params != null) {
                        int gravity;
                        if (ScreenUtils.hasNotchInsets(AppContextHolder.getContext())) {
                            // With notch insets, the dialog takes an adaptive width based on the
                            // top activity and 80 (Gravity.BOTTOM) pins it to the bottom.
                            params.width = ScreenUtils.getAdaptiveWidth(ActivityLifecycleManager.instance.getTopActivity());
                            gravity = 80;
                        } else {
                            // Otherwise it uses -2 (WRAP_CONTENT) width and 17 (Gravity.CENTER).
                            params.width = -2;
                            gravity = 17;
                        }
                        params.gravity = gravity;
                        window.setAttributes(params);
                    }
                }
            } else {
                Logger.error(TAG, "getDialog is null!");
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Passing style 0 lets AlertDialog.Builder use the context's default dialog theme.
        return createDialog(savedInstanceState, 0);
    }

    @Override
    public void onShow(DialogInterface dialog) {
    }

    @Override
    public void onDetach() {
        // Dropped so the detached host context is not held; createDialog needs a later onAttach to
        // set it again.
        this.context = null;
        super.onDetach();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        this.hasShown = false;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // A null manager or an already-shown dialog is logged and ignored rather than thrown.
        if (manager == null) {
            Logger.info(TAG, "FragmentManager is null");
        } else if (this.hasShown) {
            Logger.info(TAG, this + " Dialog already showed");
        } else {
            this.hasShown = true;
            try {
                super.show(manager, tag);
            } catch (IllegalStateException e) {
                // The flag is rolled back so a later show attempt is allowed after a state-loss
                // failure.
                this.hasShown = false;
                Logger.errorWithThrowable(TAG, TAG, e);
            }
        }
    }

    @Override
    public void dismiss() {
        Logger.debug(TAG, "dismiss!");
        super.dismiss();
        this.hasShown = false;
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        this.hasShown = false;
    }

    protected boolean isCanceledOnTouchOutside() {
        // Touch-outside cancelling follows the cancelable flag inherited from BaseDialog unless a
        // subclass overrides this.
        return this.cancelable;
    }

    protected boolean canRestoreFromBundle(Bundle savedInstanceState) {
        return false;
    }

    @Override
    public boolean showWithDefaultTag(Activity host) {
        if (this.hasShown) {
            Logger.info(TAG, this + "The dialog already showed");
            // Returns true here, meaning already shown, not newly shown.
            return this.hasShown;
        }
        this.hasShown = true;
        try {
            // The flag takes the base result, so a false return from the base re-enables later
            // show calls.
            this.hasShown = super.showWithDefaultTag(host);
        } catch (IllegalStateException e) {
            this.hasShown = false;
            Logger.errorWithThrowable(TAG, TAG, e);
        }
        return this.hasShown;
    }

    @Override
    public void showInActivity(Activity host) {
        if (this.hasShown) {
            Logger.info(TAG, this + "The dialog already showed");
            return;
        }
        this.hasShown = true;
        try {
            super.showInActivity(host);
        } catch (IllegalStateException e) {
            this.hasShown = false;
            Logger.errorWithThrowable(TAG, TAG, e);
        }
    }

    protected int getContentLayoutRes() {
        return 0;
    }

    public void setLayoutListening(boolean layoutListening) {
        this.layoutListening = layoutListening;
    }

    /**
     * Whether a button click also dismisses the dialog (off, as in the other dialog base).
     */
    protected boolean isAutoDismiss() {
        return autoDismiss;
    }

    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    public boolean isTopSpaceHidden() {
        return false;
    }

    public boolean isContentButtonHidden() {
        return false;
    }

    private void initSpaceViews() {
        // When listening is off, the space views are never looked up and updateSpaceVisibility is
        // never triggered by this class.
        if (this.layoutListening) {
            if (this.rootView != null) {
                this.rootView.addOnLayoutChangeListener(this.layoutChangeListener);
            }
            this.contentButtonSpace = ViewUtils.findView(this.rootView, R.id.space_content_button);
            this.topSpace = ViewUtils.findView(this.rootView, R.id.space_top);
            this.bottomSpace = ViewUtils.findView(this.rootView, R.id.space_bottom);
        }
    }

    private void updateSpaceVisibility() {
        // Spacing is adjusted only for dialogs with a subclass content layout.
        if (getContentLayoutRes() > 0) {
            boolean isHideTitlePadding;
            boolean isHideButtonPadding;
            // A visible title sets this flag true, which hides topSpace; a null or GONE (8) title
            // shows topSpace instead.
            if (this.titleView == null || this.titleView.getVisibility() == 8) {
                isHideTitlePadding = false;
            } else {
                isHideTitlePadding = true;
            }
            // Visible buttons hide bottomSpace and show contentButtonSpace; with no visible button
            // bar the reverse applies.
            if (this.bottomButtonsLayout == null || this.bottomButtonsLayout.getVisibility() == 8) {
                isHideButtonPadding = false;
            } else {
                isHideButtonPadding = true;
            }
            ViewUtils.setVisible(this.topSpace, !isHideTitlePadding);
            ViewUtils.setVisible(this.bottomSpace, !isHideButtonPadding);
            ViewUtils.setVisible(this.contentButtonSpace, isHideButtonPadding);
            // The subclass overrides are applied last so they win over the visibility computed
            // above.
            if (isTopSpaceHidden()) {
                ViewUtils.setVisible(this.topSpace, false);
            }
            if (isContentButtonHidden()) {
                ViewUtils.setVisible(this.bottomSpace, false);
                ViewUtils.setVisible(this.contentButtonSpace, false);
            }
        }
    }

    /**
     * Created with each instance but registered only in initSpaceViews; every multi-window change
     * re-runs the spacing rules.
     */
    private MultiWindowLayoutListener layoutChangeListener = new MultiWindowLayoutListener() {
        @Override
        public void onMultiWindowChanged(View view, boolean isMultiWindow) {
            CustomBaseDialog.this.updateSpaceVisibility();
        }
    };
}
