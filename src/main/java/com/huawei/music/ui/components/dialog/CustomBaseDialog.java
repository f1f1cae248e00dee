/*
 * Builds an AlertDialog for a fragment-hosted dialog from a base layout; createDialog fills in its
 * title, a ViewStub-inflated bottom button bar and an optional ViewStub content area. Title and
 * button text and listeners are cached in fields, so setters called before the dialog exists take
 * effect when createDialog calls them again after createContentView has found the views. A layout
 * listener on the root view keeps spacer views in step with whether the title and button bar are
 * shown. The showed flag turns repeat show calls into no-ops until a dismiss path clears it.
 */
package com.huawei.music.ui.components.dialog;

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
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.framework.core.base.activity.ActivityLifecycleManager;
import com.huawei.music.local.musicbase.R;
import com.huawei.music.ui.components.BaseDialog;

import unnamed.ActivityLayoutChangeListener;
import unnamed.AppContextHolder;
import unnamed.ClipOutlineUtils;
import unnamed.ScreenUtils;
import unnamed.SongInfoNavigator;
import unnamed.TextViewUtils;
import unnamed.ViewUtils;

public abstract class CustomBaseDialog extends BaseDialog implements DialogInterface.OnShowListener {
    private static final String TAG = "CustomBaseDialog";
    /**
     * Set in onAttach and cleared in onDetach; createDialog and createContentView read it, so the
     * dialog can only be built while attached.
     */
    protected Context context;
    protected View contentView;
    /**
     * Color resource id for the negative button; 0 keeps the layout's own color.
     */
    private int negativeTextColor;
    private View rootView;
    // Guards against showing the same dialog instance more than once
    private boolean showed;
    protected TextView titleView;
    private View topSpace = null;
    private View bottomSpace = null;
    private View contentButtonSpace = null;
    private boolean autoDismiss = false;
    private boolean footerVisible = true;
    private String title = null;
    private String positiveText = null;
    private String negativeText = null;
    private DialogInterface.OnClickListener positiveListener = null;
    private DialogInterface.OnClickListener negativeListener = null;
    private LinearLayout bottomButtonsLayout = null;
    protected View bottomButtonsView = null;
    private View centerDivider = null;
    private TextView positiveButton = null;
    private TextView negativeButton = null;
    private View dialogLayout = null;
    /**
     * Only when true does onConfigurationChanged resize and reposition the window.
     */
    private boolean adaptToOrientation = false;
    private int bottomPadding = 0;
    /**
     * When true, createDialog adds top padding to the title after the views are built.
     */
    private boolean titleMarginEnabled = false;
    /**
     * When false, initSpaces returns at once: no layout listener is added and the three spacer
     * fields stay null.
     */
    private boolean layoutListenerEnabled = true;
    /**
     * Registered on the root view by initSpaces; each visibility callback reruns
     * updateSpaceVisibility so the spacers follow the title and button bar.
     */
    private ActivityLayoutChangeListener layoutChangeListener = new ActivityLayoutChangeListener() {
        @Override
        public void onVisibilityChanged(View view, boolean newVisible) {
            CustomBaseDialog.this.updateSpaceVisibility();
        }
    };

    /**
     * Default false means a dialog recreated from a saved Bundle is dismissed in createDialog;
     * subclasses return true to let it survive restoration.
     */
    protected boolean isBundleRestorable(Bundle bundle) {
        return false;
    }

    /**
     * A value of 0 or less makes initBottomButtons fall back to dialog_bottom_button.
     */
    protected int getBottomButtonLayoutRes() {
        return R.layout.dialog_bottom_button;
    }

    public int getLayoutRes() {
        return R.layout.dialog_base_layout;
    }

    /**
     * 0 means no content: createDialog skips the content stub and updateSpaceVisibility does
     * nothing.
     */
    protected int getContentLayoutRes() {
        return 0;
    }

    protected boolean shouldCancelOnTouchOutside() {
        return this.cancelable;
    }

    /**
     * Returning true forces the top spacer gone after the normal rules in updateSpaceVisibility
     * have run.
     */
    public boolean isTopSpaceHidden() {
        return false;
    }

    /**
     * Returning true forces both the bottom spacer and the content-to-button spacer gone,
     * overriding updateSpaceVisibility.
     */
    public boolean isBottomSpaceHidden() {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        WindowManager.LayoutParams params;
        int gravity;
        super.onConfigurationChanged(newConfig);
        // Only notch devices with adaptToOrientation set are adjusted; all others keep the window
        // as built.
        if (!this.adaptToOrientation || !ScreenUtils.hasNotchDevice()) {
            return;
        }
        Dialog dialog = getDialog();
        if (dialog == null) {
            AppLogger.error(TAG, "getDialog is null!");
            return;
        }
        Window window = dialog.getWindow();
        if (window == null || (params = window.getAttributes()) == null) {
            return;
        }
        // With notch insets present, the window takes the adaptive width for the top activity and
        // sits at the bottom (80 is Gravity.BOTTOM); otherwise it wraps its content (-2) and is
        // centered (17 is Gravity.CENTER).
        if (ScreenUtils.hasNotchInsets(AppContextHolder.getContext())) {
            params.width = ScreenUtils.getAdaptiveWidth(ActivityLifecycleManager.instance.getTopActivity());
            gravity = 80;
        } else {
            params.width = -2;
            gravity = 17;
        }
        params.gravity = gravity;
        // The edited attributes only reach the window through setAttributes.
        window.setAttributes(params);
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // Theme 0 lets AlertDialog.Builder pick the context's default alert dialog theme.
        return createDialog(bundle, 0);
    }

    @Override
    public void onDetach() {
        this.context = null;
        super.onDetach();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clearing the flag lets this same instance be shown again.
        this.showed = false;
    }

    @Override
    public void onShow(DialogInterface dialog) {
    }

    protected Dialog createDialog(Bundle bundle, int theme) {
        // A restored dialog that the subclass does not allow is dismissed, but a dialog is still
        // built and returned because onCreateDialog must return one.
        if (bundle != null && !isBundleRestorable(bundle)) {
            SongInfoNavigator.dismissDialogSafely(this, TAG);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context, theme);
        configureBuilder(builder);
        // The views must exist before the three setters below, which reapply any title, text and
        // listeners cached by earlier calls; before this point those calls could only store
        // values.
        this.rootView = createContentView();
        setTitleText(this.title);
        setPositiveButton(this.positiveText, this.positiveListener);
        setNegativeButton(this.negativeText, this.negativeListener);
        if (getContentLayoutRes() > 0) {
            // If the base layout lacks the content stub, contentView stays null and
            // onContentViewCreated is not called.
            ViewStub stub = (ViewStub) this.rootView.findViewById(R.id.content_layout);
            if (stub != null) {
                stub.setLayoutResource(getContentLayoutRes());
                this.contentView = stub.inflate();
                onContentViewCreated(this.contentView);
            }
        }
        // Runs after the content is inflated and before setView, so the listener is in place
        // before the first layout pass.
        initSpaces();
        ClipOutlineUtils.setRoundClipOutline(this.rootView);
        if (this.titleMarginEnabled) {
            applyTitleMargin();
        }
        builder.setView(this.rootView);
        AlertDialog dialog = builder.create();
        configureDialog(dialog);
        return dialog;
    }

    private void initSpaces() {
        if (!this.layoutListenerEnabled) {
            return;
        }
        View view = this.rootView;
        if (view != null) {
            view.addOnLayoutChangeListener(this.layoutChangeListener);
        }
        this.contentButtonSpace = ViewUtils.findChildView(this.rootView, R.id.space_content_button);
        this.topSpace = ViewUtils.findChildView(this.rootView, R.id.space_top);
        this.bottomSpace = ViewUtils.findChildView(this.rootView, R.id.space_bottom);
    }

    protected View createContentView() {
        // Inflated with no parent; builder.setView attaches it later, and getAttachedContext lets
        // subclasses supply a different context.
        View view = LayoutInflater.from(getAttachedContext()).inflate(getLayoutRes(), null);
        this.dialogLayout = view.findViewById(R.id.dialog_ly);
        this.titleView = (TextView) view.findViewById(R.id.dialog_title);
        ViewUtils.requestFocus(this.titleView);
        initBottomButtons(view);
        return view;
    }

    /**
     * If the stub is missing, a warning is logged and all button fields stay null, so the button
     * setters only cache their values.
     */
    private void initBottomButtons(View rootView) {
        int layoutRes = getBottomButtonLayoutRes();
        if (layoutRes <= 0) {
            layoutRes = R.layout.dialog_bottom_button;
        }
        ViewStub bottomViewStub = (ViewStub) rootView.findViewById(R.id.ll_bottom_opration_viewstub);
        if (bottomViewStub == null) {
            AppLogger.warn(TAG, "initBottomBtnsView: cannot find ll_bottom_opration_viewstub");
            return;
        }
        bottomViewStub.setLayoutResource(layoutRes);
        this.bottomButtonsView = bottomViewStub.inflate();
        this.bottomButtonsLayout = (LinearLayout) this.bottomButtonsView.findViewById(R.id.ll_bottom_opration);
        this.centerDivider = this.bottomButtonsView.findViewById(R.id.center_divider);
        this.positiveButton = (TextView) this.bottomButtonsView.findViewById(R.id.button_positive);
        this.negativeButton = (TextView) this.bottomButtonsView.findViewById(R.id.button_negative);
    }

    protected void configureBuilder(AlertDialog.Builder builder) {
    }

    protected void configureDialog(AlertDialog dialog) {
        dialog.setCanceledOnTouchOutside(shouldCancelOnTouchOutside());
        dialog.setOnShowListener(this);
    }

    protected void onContentViewCreated(View contentView) {
    }

    public void setTitleText(String title) {
        this.title = title;
        if (this.titleView == null) {
            return;
        }
        ViewUtils.setTextSafely(this.titleView, title);
        // An empty title hides the view; a later call with text shows it again.
        ViewUtils.setVisibleOrGone(this.titleView, !StringUtils.isEmptyChars(title));
    }

    /**
     * Safe to call before the dialog is created: the text and listener are stored and applied when
     * createDialog calls this again.
     */
    public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        if (this.positiveButton == null) {
            return;
        }
        ViewUtils.setTextSafely(this.positiveButton, text);
        ViewUtils.setOnClickListenerSafely(this.positiveButton, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so it reflects the latest setPositiveButton
                // call; -1 is DialogInterface.BUTTON_POSITIVE.
                if (CustomBaseDialog.this.positiveListener != null) {
                    CustomBaseDialog.this.positiveListener.onClick(CustomBaseDialog.this.getDialog(), -1);
                }
                // Dismissal comes after the listener, so the listener still receives the dialog
                // from getDialog().
                if (CustomBaseDialog.this.shouldDismissOnClick()) {
                    CustomBaseDialog.this.dismissAllowingStateLoss();
                }
            }
        });
        ViewUtils.setVisibleOrGone(this.positiveButton, !StringUtils.isEmptyChars(text));
        updateBottomButtons();
    }

    /**
     * Subclasses return false to keep the dialog open after either button is pressed.
     */
    protected boolean shouldDismissOnClick() {
        return true;
    }

    public void setNegativeButton(String negativeText, DialogInterface.OnClickListener listener) {
        this.negativeText = negativeText;
        this.negativeListener = listener;
        if (this.negativeButton == null) {
            return;
        }
        ViewUtils.setTextSafely(this.negativeButton, negativeText);
        int textColor = this.negativeTextColor;
        if (textColor != 0) {
            TextViewUtils.setTextColorRes(this.negativeButton, textColor);
        }
        ViewUtils.setOnClickListenerSafely(this.negativeButton, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CustomBaseDialog.this.negativeListener != null) {
                    // -2 is DialogInterface.BUTTON_NEGATIVE; dismissal follows the same rule as
                    // for the positive button.
                    CustomBaseDialog.this.negativeListener.onClick(CustomBaseDialog.this.getDialog(), -2);
                }
                if (CustomBaseDialog.this.shouldDismissOnClick()) {
                    CustomBaseDialog.this.dismissAllowingStateLoss();
                }
            }
        });
        ViewUtils.setVisibleOrGone(this.negativeButton, !StringUtils.isEmptyChars(negativeText));
        // Focus moves to the negative button only when the dialog bean asks for first focus and
        // the button can take it.
        if (this.dialogBean != null && this.dialogBean.isSetFirstFocus() && ViewUtils.canRequestFocus(this.negativeButton)) {
            ViewUtils.requestFocus(this.negativeButton);
        }
        updateBottomButtons();
    }

    /**
     * The bar shows when either text is non-empty, the divider only when both are. Example:
     * positive "OK" and negative "" shows the bar with one button and no divider; both empty hides
     * the whole bar.
     */
    private void updateBottomButtons() {
        boolean isShowBottomButtons = true;
        ViewUtils.setVisibleOrGone(this.bottomButtonsLayout, !StringUtils.isEmptyChars(this.positiveText) || !StringUtils.isEmptyChars(this.negativeText));
        View view = this.centerDivider;
        if (StringUtils.isEmptyChars(this.positiveText) || StringUtils.isEmptyChars(this.negativeText)) {
            isShowBottomButtons = false;
        }
        ViewUtils.setVisibleOrGone(view, isShowBottomButtons);
    }

    @Override
    public boolean showWithDefaultTag(Activity activity) {
        // Returns true when already shown, so callers see success without a second show.
        if (this.showed) {
            AppLogger.info(TAG, this + "The dialog already showed");
            return true;
        }
        // The flag is set before the call so a nested show during it is ignored; it then takes the
        // superclass result, and an IllegalStateException resets it so false is returned.
        this.showed = true;
        try {
            this.showed = super.showWithDefaultTag(activity);
        } catch (IllegalStateException e) {
            this.showed = false;
            AppLogger.error(TAG, "CustomBaseDialog", e);
        }
        return this.showed;
    }

    @Override
    public void showInActivity(Activity activity) {
        if (this.showed) {
            AppLogger.info(TAG, this + "The dialog already showed");
            return;
        }
        // Same guard as showWithDefaultTag, but a failure is only logged since there is no return
        // value.
        this.showed = true;
        try {
            super.showInActivity(activity);
        } catch (IllegalStateException e) {
            this.showed = false;
            AppLogger.error(TAG, "CustomBaseDialog", e);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // A null manager is logged and ignored without touching the flag.
        if (manager == null) {
            AppLogger.info(TAG, "FragmentManager is null");
        } else if (this.showed) {
            AppLogger.info(TAG, this + " Dialog already showed");
        } else {
            this.showed = true;
            try {
                super.show(manager, tag);
            } catch (IllegalStateException e) {
                this.showed = false;
                AppLogger.error(TAG, "CustomBaseDialog", e);
            }
        }
    }

    @Override
    public void dismiss() {
        AppLogger.debug(TAG, "dismiss!");
        super.dismiss();
        this.showed = false;
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        this.showed = false;
    }

    /**
     * Null before onAttach and after onDetach.
     */
    protected Context getAttachedContext() {
        return this.context;
    }

    private void applyTitleMargin() {
        // Sets the title's top padding to the uiplus_dimen_16 dimension.
        ViewUtils.setTopPadding(this.titleView, ResUtils.getPixelOffset(R.dimen.uiplus_dimen_16));
    }

    // Shows the spacer views only where no title or bottom buttons take the space
    private void updateSpaceVisibility() {
        boolean hasShowBottomButtons = true;
        // Without a content layout, no spacer rules apply.
        if (getContentLayoutRes() <= 0) {
            return;
        }
        // 8 is View.GONE, so an INVISIBLE title or bar still counts as shown. Example: title gone
        // and bar visible gives top spacer visible, bottom spacer gone and content-to-button
        // spacer visible.
        boolean hasShowTitle = this.titleView != null && this.titleView.getVisibility() != 8;
        if (this.bottomButtonsLayout == null || this.bottomButtonsLayout.getVisibility() == 8) {
            hasShowBottomButtons = false;
        }
        ViewUtils.setVisibleOrGone(this.topSpace, !hasShowTitle);
        ViewUtils.setVisibleOrGone(this.bottomSpace, !hasShowBottomButtons);
        ViewUtils.setVisibleOrGone(this.contentButtonSpace, hasShowBottomButtons);
        // The hide overrides run last, so they win over the rules above.
        if (isTopSpaceHidden()) {
            ViewUtils.setVisibleOrGone(this.topSpace, false);
        }
        if (isBottomSpaceHidden()) {
            ViewUtils.setVisibleOrGone(this.bottomSpace, false);
            ViewUtils.setVisibleOrGone(this.contentButtonSpace, false);
        }
    }
}
