/*
 * Singleton that builds a non-cancelable progress dialog with the scanning message and shows it in
 * the given activity at once. It returns the dialog so the caller can dismiss it when its work
 * ends.
 */
package unnamed;

import android.app.Activity;

import com.huawei.music.local.library.R;
import com.huawei.music.ui.components.dialog.BaseProgressDialog;
import com.huawei.music.ui.components.dialog.DialogBean;

/**
 * 扫描对话框帮助类
 */
public final class ScanProgressDialogHelper {
    private static final ScanProgressDialogHelper instance = new ScanProgressDialogHelper();

    private ScanProgressDialogHelper() {
        // No-op
    }

    public static ScanProgressDialogHelper getInstance() {
        return instance;
    }

    public BaseProgressDialog createScanningDialog(Activity activity) {
        DialogBean progressBean = new DialogBean();
        // Because the dialog cannot be canceled, it stays until the caller dismisses it, as
        // LocalCatalogsDelHelper does on every outcome of a deletion.
        progressBean.setCancelable(false);
        progressBean.setMessage(R.string.scanning);
        BaseProgressDialog progressDialog = BaseProgressDialog.newInstance(progressBean);
        progressDialog.showInActivity(activity);
        return progressDialog;
    }
}
