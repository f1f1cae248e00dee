/*
 * Requests runtime permissions and, on denial, offers a dialog that takes the user to the app's
 * system settings page. requestPermissionsWithResult widens any storage request to both read and
 * write, wraps the caller's callback in PermissionRequestCallback and launches PermissionActivity.
 * On denial, the wrapper builds a message from the labels in permissionLabels and shows the
 * go-to-settings dialog. The user's choice is reported through the optional Boolean action and the
 * inner callback.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.huawei.music.common.core.function.Functions;
import com.huawei.music.common.core.function.ValueAction;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.ObjectUtils;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.system.ActivityUtils;
import com.huawei.music.common.system.PermissionActivity;
import com.huawei.music.common.system.PermissionHelper;
import com.huawei.music.framework.core.base.activity.ActivityLifecycleManager;
import com.huawei.music.local.musicbase.R;
import com.huawei.music.ui.components.CustomBaseAlertDialog;
import com.huawei.music.ui.components.DialogHook;
import com.huawei.music.ui.components.dialog.DialogBean;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class PermissionDialogHelper {
    /**
     * Maps permission names to string resource IDs; both storage permissions share one label, so
     * the message names it only once.
     */
    private static final HashMap<String, Integer> permissionLabels = new HashMap<>();

    static {
        permissionLabels.put("android.permission.WRITE_EXTERNAL_STORAGE", R.string.user_agreement_list_main_third);
        permissionLabels.put("android.permission.READ_EXTERNAL_STORAGE", R.string.user_agreement_list_main_third);
    }

    public static void jumpToAppSettings(Context context) {
        // An Activity found in the context is preferred, with the application context as the
        // fallback.
        Context cx = ObjectUtils.findActivity(context);
        if (cx == null) {
            cx = AppContextHolder.getContext();
        }
        if (cx == null) {
            AppLogger.error("PermissionDialogHelper", "#jumpSystemSettingPage context is null");
            return;
        }
        try {
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", cx.getPackageName(), null));
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ActivityUtils.startActivity(cx, intent);

        } catch (Throwable th) {
            try {
                AppLogger.errorWithThrowable("PermissionDialogHelper", "#jumpSystemSettingPage ", th);
                Intent intent = new Intent("android.settings.SETTINGS");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ActivityUtils.startActivity(cx, intent);
            } catch (Throwable th2) {
                AppLogger.errorWithThrowable("PermissionDialogHelper", "#jumpSystemSettingPage sub", th2);
            }
        }
    }

    public static void requestPermissions(Context context, String[] permissions, PermissionHelper.PermissionCallback cb) {
        // Same as requestPermissionsWithResult, but with no Boolean result action.
        requestPermissionsWithResult(context, permissions, cb, null);
    }

    public static void requestPermissionsWithResult(Context context, String[] perms, PermissionHelper.PermissionCallback cb, ValueAction<Boolean> callback) {
        // If either storage permission is present, both are requested; for example, {CAMERA, READ}
        // becomes CAMERA, READ and WRITE. The HashSet removes duplicates but does not keep their
        // order.
        if (ArrayUtils.contains(perms, "android.permission.WRITE_EXTERNAL_STORAGE")
                || ArrayUtils.contains(perms, "android.permission.READ_EXTERNAL_STORAGE")) {
            String[] permArr = ArrayUtils.concat(perms,
                    "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE");
            perms = new HashSet<>(Arrays.asList(permArr)).toArray(new String[0]);
            AppLogger.info("PermissionDialogHelper", "request read & write end");
        }

        PermissionHelper.PermissionCallback cbWrapper = new PermissionRequestCallback(cb, perms, callback, context);
        PermissionActivity.launch(context, perms, 0, cbWrapper);
    }

    /**
     * Passes a grant straight to the inner callback; on denial it shows the settings dialog, or
     * stops without a callback when none of the requested permissions has a label.
     */
    public static class PermissionRequestCallback implements PermissionHelper.PermissionCallback {
        private PermissionHelper.PermissionCallback innerCallback;
        private final ValueAction<Boolean> result;
        private String[] permissions;
        private Context context;

        public PermissionRequestCallback(PermissionHelper.PermissionCallback cb, String[] perms, final ValueAction<Boolean> value, Context cx) {
            innerCallback = cb;
            result = value;
            permissions = perms;
            context = cx;
        }

        private String buildPermissionMessage(String[] perms) {
            if (ArrayUtils.isEmpty(perms)) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            HashSet<Integer> seenLabels = new HashSet<>();
            // Labels are joined with "、", and seenLabels keeps a shared label, such as the storage
            // one, from appearing twice.
            for (String p : perms) {
                Integer idVal = permissionLabels.get(p);
                if (idVal != null && seenLabels.add(idVal)) {
                    String label = ResUtils.getStringSafe(idVal);
                    if (!StringUtils.isEmptyChars(sb)) {
                        sb.append("、");
                    }
                    sb.append(label);
                }
            }
            return sb.toString();
        }

        /**
         * The dialog cannot be cancelled, so it ends only through a button. Positive opens
         * settings and reports true to the action but does not call cb; negative reports false to
         * both. If the dialog fails to show, cb receives false.
         */
        private static void showGoSettingDialog(String msg, Activity act, PermissionHelper.PermissionCallback cb, final ValueAction<Boolean> value) {
            DialogBean cfg = new DialogBean();
            cfg.setMessage(msg);
            cfg.setNegativeText(R.string.cancel);
            cfg.setPositiveText(R.string.go_setting);
            cfg.setCancelable(false);
            CustomBaseAlertDialog popup = CustomBaseAlertDialog.newInstance(cfg);
            popup.setCallback(new DialogHook() {
                @Override
                public void onTrigger() {
                    jumpToAppSettings(act);
                    Functions.acceptIfPresent(value, true);
                    // Closes the permission host activity once the dialog has been answered.
                    if (act instanceof PermissionActivity) {
                        act.finish();
                    }
                }

                @Override
                public void onPrepare() {
                    Functions.acceptIfPresent(value, false);
                    if (cb != null) {
                        cb.onResult(false);
                    }
                    if (act instanceof PermissionActivity) {
                        act.finish();
                    }
                }
            });
            if (!popup.showWithDefaultTag(act) && cb != null) {
                cb.onResult(false);
            }
        }

        @Override
        public void onResult(boolean isGranted) {
            if (isGranted) {
                if (innerCallback != null) {
                    innerCallback.onResult(true);
                }
            } else {
                String pm = buildPermissionMessage(permissions);
                // When no requested permission has a label, for example only CAMERA, no dialog is
                // shown and neither callback fires.
                if (StringUtils.isEmptyChars(pm)) {
                    AppLogger.error("PermissionDialogHelper", "permissionMessage is empty");
                    return;
                }
                // Uses the request context when it is an Activity, otherwise the current top
                // activity.
                Activity act = context instanceof Activity ? (Activity) context : ActivityLifecycleManager.instance.getTopActivity();
                // The joined labels fill the guide string's single format argument.
                String msg = ResUtils.getFormattedString(R.string.permission_enable_guide, new Object[]{pm});
                showGoSettingDialog(msg, act, innerCallback, result);
            }
        }
    }
}
