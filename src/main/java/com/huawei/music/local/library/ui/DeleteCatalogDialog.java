/*
 * Shows a confirmation dialog for deleting a catalog, with its title, message and button labels
 * taken from a DialogBean. onCreateDialog drives the build: it loads the bean, inflates the main
 * view, hides the base title view and, only when a bean is present, sets the buttons, recolors
 * them for system-setting launches, applies cancelability and inflates the catalog content into
 * the main view. The buttons are set up before they are recolored, so applyButtonColor works on
 * buttons that already carry their labels and listener.
 */
package com.huawei.music.local.library.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.huawei.music.local.library.R;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.ui.components.BaseAlertDialog;
import com.huawei.music.ui.components.dialog.DialogBean;

import unnamed.TextViewUtils;
import unnamed.ViewInitializer;
import unnamed.ViewUtils;

/**
 * dialog for delete the catalog
 *
 */
public class DeleteCatalogDialog extends BaseAlertDialog {

    //positive button
    private TextView positiveButton;

    //negative button
    private TextView negativeButton;

    /**
     * instance factory
     * @param dialogBean dialog bean
     * @return dialog instance
     */
    public static DeleteCatalogDialog newInstance(DialogBean dialogBean) {
        DeleteCatalogDialog dialog = new DeleteCatalogDialog();
        // Attaches the bean to the new dialog so that onCreateDialog can load it later through
        // loadDialogBean.
        setDialogBean(dialog, dialogBean);
        return dialog;
    }

    /**
     * Fills the title and message text views of the inflated catalog layout from the bean, so
     * dialogBean must be non-null here; onCreateDialog calls this only inside its null check.
     */
    private void initBottomButtonsView(View contentView) {
        // Delete catalog title
        TextView deleteTitle = contentView.findViewById(R.id.delete_catalog_message_tv);
        // Delete catalog content
        TextView deleteContent = contentView.findViewById(R.id.delete_catalog_content_tv);

        // Set title text
        TextViewUtils.setTextNullSafe(deleteTitle, dialogBean.getTitle());
        // Set content text
        TextViewUtils.setTextNullSafe(deleteContent, dialogBean.getMessage());
    }

    /**
     * Resolves the color resource once per button and applies the same color to both buttons,
     * keeping references to them in the fields.
     */
    public void applyButtonColor(int buttonColorId) {
        positiveButton = getPositiveButton();
        ViewUtils.setTextColor(positiveButton, ResUtils.getColorValue(buttonColorId));

        negativeButton = getNegativeButton();
        ViewUtils.setTextColor(negativeButton, ResUtils.getColorValue(buttonColorId));
    }

    /**
     * The main view must contain a ViewStub with id content_layout; a ViewStub can inflate only
     * once, so this must run once per main view.
     */
    public void inflateContentView(AlertDialog.Builder builder, final View mainView) {
        ViewStub contentViewStub = mainView.findViewById(R.id.content_layout);
        contentViewStub.setLayoutResource(R.layout.dialog_delete_catalog);
        // Stores the inflated layout in the inherited contentView before the text views are filled
        // and padding is applied.
        contentView = contentViewStub.inflate();

        initBottomButtonsView(contentView);
        applyPadding(contentView);
        // The builder gets the whole main view, so the inflated content shows inside the main
        // view's frame.
        builder.setView(mainView);
    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        // Returning true lets a touch outside the dialog dismiss it.
        return true;
    }

    @Override
    protected int getContentLayoutRes() {
        // The same layout that inflateContentView puts into the stub.
        return R.layout.dialog_delete_catalog;
    }

    public void setupButtons() {
        // Set buttons
        setPositiveButton(dialogBean.getPositiveText(), getOnClickListener());
        // Both buttons share one listener from getOnClickListener, so that listener must tell the
        // buttons apart itself.
        setNegativeButton(dialogBean.getNegativeText(), getOnClickListener());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        removeIfRestored(savedInstanceState);
        // Load dialog bean
        loadDialogBean();

        // inflate view
        View mainView = inflateView();

        // Build dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // hide title view
        ViewUtils.setVisibility((View) titleView, View.GONE);
        // With no bean, the dialog is built without buttons or catalog content and keeps the
        // default cancelability.
        if (dialogBean != null) {
            // setup buttons
            setupButtons();

            //Change button color
            if (dialogBean.isFromSystemSetting()) {
                // Only dialogs opened from system settings switch the buttons to the system theme
                // color; others keep their default color.
                applyButtonColor(R.color.system_theme_color);
            }
            setCancelable(dialogBean.isCancelable());
            inflateContentView(builder, mainView);
        }
        ViewInitializer.init(mainView);
        // The dialog is created only after the view has been fully set up, because the builder
        // copies its configuration at create time.
        AlertDialog dialog = builder.create();

        setupShowListener(dialog);
        return dialog;
    }
}
