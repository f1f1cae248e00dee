/*
 * Base dialog fragment that carries its DialogBean in the arguments bundle and wraps showing and
 * dismissing so that failures are logged rather than thrown. setDialogBean stores the bean before
 * the dialog is shown, and loadDialogBean reads it back inside the subclasses' onCreateDialog. The
 * show methods refuse an activity that is not a FragmentActivity, an activity that is finishing,
 * an empty tag and a fragment already added. The dialog is placed in the child manager of a
 * ChildDialogMarker fragment when one is attached. A dismiss listener fires once per dismiss and
 * is then cleared.
 */
package com.huawei.music.ui.components;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.BundleUtils;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.common.system.EmuiUtils;
import com.huawei.music.local.musicbase.R;
import com.huawei.music.ui.components.dialog.DialogBean;
import com.huawei.music.ui.components.dialog.DismissCallback;

import java.io.Serializable;
import java.util.List;
import java.util.UUID;

public class BaseDialog extends DialogFragment {

    private static final String TAG = "BaseDialog";
    protected DialogBean dialogBean;
    protected boolean cancelable = false;
    /**
     * Random per instance, so showWithDefaultTag and showInActivity give each dialog its own
     * fragment tag.
     */
    private String dialogTag = UUID.randomUUID().toString();
    private DismissCallback dismissListener;

    protected static void setDialogBean(BaseDialog dialog, DialogBean dialogBean) {
        // Replaces any existing arguments with a new bundle that holds only the bean under
        // "DialogBean", the same key loadDialogBean reads.
        Bundle bundle = new Bundle();
        bundle.putSerializable("DialogBean", dialogBean);
        dialog.setArguments(bundle);
    }

    public void showInActivityWithTag(Activity activity, String tag) {
        showFragmentWithTag(activity, tag);
    }

    protected void setupShowListener(Dialog dialog) {
        if (dialog != null) {
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {

                    // For an AlertDialog, both the positive and the negative button are re-enabled
                    // and set to the enabled colour when shown. A missing button comes back null,
                    // and setButtonEnabled skips it.
                    if (dialogInterface != null && dialogInterface instanceof AlertDialog) {
                        AlertDialog alertDialog = (AlertDialog) dialogInterface;
                        Button p = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        setButtonEnabled(p, true);
                        Button n = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                        setButtonEnabled(n, true);
                    }
                }
            });
        }
    }

    /**
     * A non-null saved state means the fragment was recreated by the system, so it removes itself
     * instead of reappearing. The commit allows state loss and any exception is only logged.
     */
    protected void removeIfRestored(Bundle bundle) {
        if (bundle != null) {
            try {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } catch (Exception e) {
                AppLogger.errorWithThrowable(TAG, TAG, e);
            }
        }
    }

    public void setButtonEnabled(Button button, boolean enabled) {
        if (button != null) {
            button.setEnabled(enabled);
            // The enabled state uses full pink; the disabled state uses the 30 percent opacity
            // pink.
            button.setTextColor(ResUtils.getColorValue(enabled ? R.color.emui_color_pink :
                    R.color.common_emui_color_pink_30_opacity));
        }
    }

    public void setDismissListener(DismissCallback dismissListener) {
        this.dismissListener = dismissListener;
    }

    public boolean showWithDefaultTag(Activity activity) {
        return showFragmentWithTag(activity, dialogTag);
    }

    /**
     * Returns true only when super.show completed. It returns false when the fragment is already
     * added or when showing throws IllegalStateException or BadTokenException.
     */
    public boolean showSafely(FragmentManager fragmentManager, String tag) {
        // prevent showing the dialog repeatedly
        if (isAdded()) {
            return false;
        }
        try {
            super.show(fragmentManager, tag);
            return true;
        } catch (IllegalStateException | WindowManager.BadTokenException e) {
            AppLogger.errorWithThrowable(TAG, "BaseDialog.showForResult", e);
            return false;
        }
    }

    public void showInActivity(Activity activity) {
        showInActivityWithTag(activity, dialogTag);
    }

    /**
     * From EMUI 8 on, the content view gets start and end padding.
     */
    public void applyPadding(View contentView) {
        // Below EMUI API level 8 the padding is left untouched.
        if (EmuiUtils.BuildProperties.EMUI_API_LEVEL < 8) {
            return;
        }

        if (contentView != null) {
            // Sets the left and right padding to the uiplus_dimen_24 size in pixels and resets the
            // top and bottom padding to 0.
            int credit = ResUtils.getDimensionPixelSizeValue(R.dimen.uiplus_dimen_24);
            contentView.setPadding(credit, 0, credit, 0);
        }
    }

    public boolean showFragmentWithTag(Activity activity, String tag) {
        // Returns false without showing when the activity has no support fragment manager, is
        // finishing, or the tag is null or empty.
        if (!(activity instanceof FragmentActivity) || activity.isFinishing() || TextUtils.isEmpty(tag)) {
            return false;
        }
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();

        List<Fragment> fragmentList = fm.getFragments();
        if (!ArrayUtils.isEmpty(fragmentList)) {
            // The first ChildDialogMarker fragment that is not detached wins, and the dialog goes
            // into its child manager. Without one, the dialog goes into the activity's manager.
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof ChildDialogMarker && !fragment.isDetached()) {
                    AppLogger.info(TAG, "Use child fragment.");
                    FragmentManager childFm = fragment.getChildFragmentManager();
                    return showSafely(childFm, tag);
                }
            }
        }

        return showSafely(fm, tag);

    }

    @Override
    public void dismiss() {
        // Dismisses only when attached to a fragment manager. dismissAllowingStateLoss also works
        // after the host's state has been saved, and any exception is logged, not thrown.
        AppLogger.debug(TAG, "dismiss!");
        try {
            if (getFragmentManager() != null) {
                dismissAllowingStateLoss();
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(TAG, TAG, e);
        }
    }

    /**
     * Must run before the bean is used. It throws IllegalArgumentException when the arguments are
     * missing or hold no DialogBean under "DialogBean", so a returning call always leaves
     * dialogBean non-null.
     */
    protected void loadDialogBean() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            throw new IllegalArgumentException("BaseDialogArguments bundle cannot be null!");
        }

        Serializable obj = BundleUtils.getSerializable(bundle, "DialogBean");

        if (obj instanceof DialogBean) {
            dialogBean = (DialogBean) obj;
        }

        if (dialogBean == null) {
            throw new IllegalArgumentException("BaseDialogArguments DialogBean cannot be null!");
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener is cleared after it runs, so it fires once even if onDismiss is called
        // again.
        if (dismissListener != null) {
            dismissListener.onDismiss();
            dismissListener = null;
        }
    }

    @Override
    public void setCancelable(boolean cancelable) {
        // Keeps a copy in the cancelable field that subclasses can read, as well as passing it to
        // DialogFragment.
        this.cancelable = cancelable;
        super.setCancelable(cancelable);
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // prevent showing the dialog repeatedly
        if (isAdded()) {
            return;
        }
        try {
            super.show(fragmentManager, tag);
        } catch (IllegalStateException | WindowManager.BadTokenException e) {
            AppLogger.errorWithThrowable(TAG, TAG, e);
        }
    }

    /**
     * Fragments that implement this marker host dialogs shown through showFragmentWithTag in their
     * child fragment manager.
     */
    public interface ChildDialogMarker {
    }

}
