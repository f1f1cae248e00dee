/*
 * Hands off from the local player to one of the online music apps, installing one from a preloaded
 * package when neither is present. The static block fills the package list and expected signatures
 * once, then posts the first install state. gotoOnlineWithDialog asks the user first, while
 * gotoOnlineWithoutDialog goes straight to scanInstallApk. scanInstallApk runs on a background
 * pool, picks a matching file from the system scan-install list, installs it by reflection and
 * posts each state to installState. openOnlineAppUrl launches the app only when its signature
 * matches the stored value.
 */
package unnamed;

import com.huawei.music.local.musicbase.R;
import android.content.Intent;
import android.net.Uri;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.BackgroundTaskUtils;
import com.huawei.music.common.core.utils.PackageUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.system.ActivityUtils;
import com.huawei.music.framework.base.common.LimitChangeLiveData;
import com.huawei.music.framework.core.base.activity.ActivityLifecycleManager;
import com.huawei.music.ui.components.DialogHook;
import com.huawei.music.ui.components.dialog.DialogBean;
import com.huawei.music.ui.components.dialog.OpenOnlineServiceDialog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MusicAppManager {
    private static final String TAG = "MusicAppManager";
    /**
     * Checks walk this list from first to last, so the first installed package wins.
     */
    private static final List<String> onlinePackages = new ArrayList<>();
    private static final Map<String, String> packageSignatures = new HashMap<>();
    /**
     * Values posted in this class: 0 when not installed, 1 just before the install call, 2 when
     * installed, 3 when the install fails.
     */
    private static final MutableLiveData<Integer> installState = new LimitChangeLiveData<>();

    static {
        onlinePackages.add("com.huawei.music");
        onlinePackages.add("com.android.mediacenter");
        packageSignatures.put("com.huawei.music", "3E13F630C77618DE3A580DBBAFFE0AC04A16444633CC0253AFB088D3E3AB6EFE");
        packageSignatures.put("com.android.mediacenter", "B92825C2BD5D6D6D1E7F39EECD17843B7D9016F611136B75441BC6F4D3F00F05");
        // Runs after both collections are filled, because refreshInstallState reads
        // onlinePackages.
        refreshInstallState();
    }

    public static void refreshInstallState() {
        // postValue can be called from any thread, including the class initializer and the
        // background pool.
        installState.postValue(isOnlineApkInstalled() ? 2 : 0);
    }

    public static void gotoOnlineWithDialog(String appUrl, ResultCallback callback) {
        AppLogger.info(TAG, "gotoOnlineWithDialog");
        if (isOnlineApkInstalled()) {
            AppLogger.info(TAG, "has installed");
            openOnlineAppUrl(appUrl);
            // The success result is a new Object that carries no data.
            ResultCallback.dispatchSuccess(callback, new Object());
            return;
        }
        DialogBean bean = new DialogBean();
        bean.setMessage(R.string.online_service_description);
        bean.setNegativeText(R.string.cancel);
        final OpenOnlineServiceDialog dialog = OpenOnlineServiceDialog.create(bean);
        dialog.setCallback(new DialogHook() {
            @Override
            public void onTrigger() {
                AppLogger.info(TAG, "onPositive");
                // The positive button reuses the no-dialog path, which installs the app if needed
                // and then opens the URL.
                gotoOnlineWithoutDialog(appUrl, new ResultCallback() {
                    @Override
                    public void onError(int errorCode, String message) {
                        ResultCallback.dispatchError(callback, errorCode, message);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        ResultCallback.dispatchSuccess(callback, new Object());
                        // The dialog is dismissed half a second after success, and only on
                        // success; on error it stays open.
                        BackgroundTaskUtils.getMainHandler().postDelayed(dialog::dismiss, 500L);
                    }
                });
            }

            @Override
            public void onPrepare() {
                super.onPrepare();
                AppLogger.info(TAG, "onNegative");
            }
        });
        // The dialog is shown on whichever activity is on top at call time.
        dialog.showInActivity(ActivityLifecycleManager.instance.getTopActivity());
    }

    public static void scanInstallApk(ResultCallback callback) {
        AppLogger.info(TAG, "scanInstallApk");
        // Results are reported only through the callback, so without one the work is skipped
        // entirely.
        if (callback == null) {
            AppLogger.error(TAG, "callback is null");
            return;
        }
        BackgroundTaskUtils.submitToCorePool(new Runnable() {
            @Override
            public void run() {
                if (isOnlineApkInstalled()) {
                    AppLogger.info(TAG, "already installed");
                    installState.postValue(2);
                    callback.onSuccess("");
                    return;
                }

                List<String> filePaths = getScanInstallList();
                // A reflection failure in getScanInstallList also ends here, because that method
                // then returns null.
                if (filePaths == null) {
                    AppLogger.error(TAG, "filePaths is null");
                    callback.onError(-1, "recoveryApk filePaths is null");
                    return;
                }

                String installFilePath = "";
                // The first non-empty path containing either cloud marker is chosen; if none
                // matches, the install call still runs with the initial value.
                for (String path : filePaths) {
                    AppLogger.debug(TAG, "filePath = " + path);
                    if (!StringUtils.isEmptyChars(path)
                            && (path.contains("HwMusic_cloud") || path.contains("HwMediacenter_cloud"))) {
                        installFilePath = path;
                        break;
                    }
                }

                installState.postValue(1);
                if (installApkViaReflection(installFilePath)) {
                    installState.postValue(2);
                    // Success is reported 150 ms later on the main thread, while failure is
                    // reported at once on the worker thread.
                    BackgroundTaskUtils.getMainHandler().postDelayed(() -> callback.onSuccess(""), 150);
                } else {
                    installState.postValue(3);
                    callback.onError(-1, "scanInstallApk error");
                }
            }
        });
    }

    public static void gotoOnlineWithoutDialog(String appUrl, ResultCallback callback) {
        AppLogger.info(TAG, "gotoOnlineWithoutDialog");
        if (isOnlineApkInstalled()) {
            openOnlineAppUrl(appUrl);
            ResultCallback.dispatchSuccess(callback, new Object());
            return;
        }

        scanInstallApk(new ResultCallback() {
            @Override
            public void onError(int errorCode, String message) {
                ResultCallback.dispatchError(callback, errorCode, message);
            }

            @Override
            public void onSuccess(Object result) {
                openOnlineAppUrl(appUrl + "?from=com.huawei.music.local");
                ResultCallback.dispatchSuccess(callback, new Object());
            }
        });
    }

    public static boolean isOnlineApkInstalled() {
        AppLogger.info(TAG, "isInstallOnelineApk");
        boolean installed = false;
        for (String pkg : onlinePackages) {
            if (PackageUtils.isPackageInstalled(pkg)) {
                installed = true;
                break;
            }
        }
        return installed;
    }

    /**
     * Returns the first installed package in list order, or an empty string; openOnlineAppUrl
     * targets this package.
     */
    public static String getInstalledOnlinePackageName() {
        AppLogger.info(TAG, "getInstalledOnelinePackageName");
        for (String pkg : onlinePackages) {
            if (PackageUtils.isPackageInstalled(pkg)) {
                return pkg;
            }
        }
        return "";
    }

    /**
     * Any of the caught reflection failures is logged and gives false; otherwise the boolean
     * returned by the invoked method decides success.
     */
    private static boolean installApkViaReflection(String filePath) {
        boolean isSuccess = false;
        try {
            Class<?> clazz = Class.forName("com.huawei.android.app.PackageManagerEx");
            Object obj = clazz.newInstance();
            Method method = clazz.getMethod("scanInstallApk", String.class);
            isSuccess = (boolean) method.invoke(obj, filePath);
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException | SecurityException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException e) {
            AppLogger.errorWithThrowable(TAG, "UNINSTALL_APPS performInstallApk error", e);
        }
        AppLogger.info(TAG, "scanInstallApk,isSuccess = " + isSuccess);
        return isSuccess;
    }

    public static LiveData<Integer> getInstallState() {
        return installState;
    }

    private static void openOnlineAppUrl(String actionUrl) {
        AppLogger.info(TAG, "actionUrl" + actionUrl);
        String packageName = getInstalledOnlinePackageName();
        if (StringUtils.isEmptyChars(packageName)) {
            AppLogger.info(TAG, "not install online apk");
            return;
        }

        // The intent is sent only when the installed package's signature matches the stored one,
        // ignoring case.
        if (!checkAppSignature(packageName)) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(actionUrl));
        // The URL is passed both as the intent data and as the "activity_uri" extra.
        intent.putExtra("activity_uri", actionUrl);
        // setPackage limits the VIEW intent to the package whose signature was just checked.
        intent.setPackage(packageName);
        ActivityUtils.startActivity(ActivityLifecycleManager.instance.getTopActivity(), intent);
    }

    private static boolean checkAppSignature(String packageName) {
        String packageSign = PackageSignatureHelper.getSignature(AppContextHolder.getContext(), packageName);
        String targetSign = packageSignatures.get(packageName);
        if (!StringUtils.equalsIgnoreCaseSafe(packageSign, targetSign)) {
            AppLogger.info(TAG, "check app sign error");
            return false;
        }
        return true;
    }

    /**
     * Returns null on any reflection failure, which scanInstallApk reports as an error.
     */
    private static List<String> getScanInstallList() {
        List<String> filePaths = null;
        try {
            AppLogger.info(TAG, "getScanInstallList");
            Class<?> clazz = Class.forName("com.huawei.android.app.PackageManagerEx");
            Object obj = clazz.newInstance();
            Method method = clazz.getMethod("getScanInstallList");
            filePaths = (List<String>) method.invoke(obj);
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException | SecurityException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException e) {
            AppLogger.errorWithThrowable(TAG, "getScanInstallList error", e);
        }
        return filePaths;
    }
}
