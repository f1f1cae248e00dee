package com.huawei.music.common.system;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;

import com.huawei.music.common.core.utils.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContextHolder;

/**
 * Permission related utility class.
 */
public final class PermissionHelper {
    /**
     * Both fields are set when the class first loads, so the app context must exist by then.
     * getThemedContext must also return a ContextThemeWrapper, or class initialization fails.
     */
    private static final ContextThemeWrapper themeContext = ((ContextThemeWrapper) AppContextHolder.getThemedContext());

    private static final String[] EMPTY_ARRAY = new String[0];

    /**
     * Read once and never refreshed.
     */
    private static int targetSdkVersion = AppContextHolder.getAppContext().getApplicationInfo().targetSdkVersion;

    /**
     * Check if sdk version is Q or later
     *
     * @return Q or later or not
     */
    public static boolean isAndroidQOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * Request the given permissions that are not granted yet.
     *
     * @param activity    Activity
     * @param permissions Permissions
     * @param requestCode Request code
     * @return <code>true</code> if permission is requested, otherwise <code>false</code>.
     */
    public static boolean requestPermissions(Activity activity, String[] permissions, int requestCode) {
        return requestPermissionsIfNeeded(activity, permissions, requestCode, -1);
    }

    /**
     * Request permissions if necessary.
     *
     * @param activity    Activity
     * @param permissions Permissions
     * @param requestCode Request code
     * @param resource    resource id, not used
     * @return <code>true</code> if permission is requested under condition, otherwise <code>false</code>.
     */
    public static boolean requestPermissionsIfNeeded(Activity activity, String[] permissions, int requestCode,
                                                     int resource) {
        if (activity == null) {
            return false;
        }
        String[] filteredPermissions = filterUngranted(permissions);
        // Nothing is requested when every permission is granted, the array is null or empty, or
        // requestCode is negative.
        boolean canRequestPermission = !ArrayUtils.isEmpty(filteredPermissions) && requestCode >= 0;

        if (canRequestPermission) {
            // Below M filterUngranted returns an empty array, so this API 23 call is never reached
            // there.
            activity.requestPermissions(filteredPermissions, requestCode);
        }
        return canRequestPermission;
    }

    /**
     * Check if permission is currently granted
     *
     * @param permission Permission
     * @return <code>true</code> if permission is granted, otherwise <code>false</code>
     */
    public static boolean hasPermission(String permission) {
        return checkPermission(permission, false);
    }

    /**
     * Check if specified permission is granted.
     * <p>
     * Before Marshmallow, permission is always granted and no method is available to check
     * permission status as there's no permission concept.
     * </p>
     *
     * @param permission Permission
     * @param flag       <code>true</code> to skip the storage access check for read external storage permission
     * @return <code>true</code> if permission is granted or permission could not be checked, otherwise
     *         <code>false</code>
     */
    public static boolean checkPermission(String permission, boolean flag) {
        // This test comes before the empty check, so below M even an empty permission reports
        // true.
        if (!isMarshmallowOrLater()) {
            return true;
        }

        if (TextUtils.isEmpty(permission)) {
            return false;
        }
        // With a target above Q, read-storage without flag is judged by hasStorageReadAccess,
        // which also accepts all-files access.
        if (targetSdkVersion > Build.VERSION_CODES.Q && Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)
                && !flag) {
            return hasStorageReadAccess();
        }
        return MusicPermissionChecker.checkPermission(themeContext, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * allGranted
     *
     * @param grantResults grantResults
     * @return all permissions granted
     */
    public static boolean allGranted(int[] grantResults) {
        // A null array gives false, but an empty array gives true.
        if (grantResults == null) {
            return false;
        }
        for (int res : grantResults) {
            if (res != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Get all unGranted in specified permissions.
     *
     * @param permissions Permissions
     * @return Ungranted permissions. An empty array returns if all granted or Android version less than Marshmallow.
     */
    public static String[] filterUngranted(String[] permissions) {
        if (!isMarshmallowOrLater() || ArrayUtils.isEmpty(permissions)) {
            return EMPTY_ARRAY;
        }
        List<String> ungranted = new ArrayList<String>();
        // Order and duplicates are kept. Each entry goes through hasPermission, so read-storage
        // follows the storage-access rule in checkPermission.
        for (String permission : permissions) {
            if (!hasPermission(permission)) {
                ungranted.add(permission);
            }
        }
        return ungranted.toArray(new String[ungranted.size()]);
    }

    /**
     * Check if read storage permission is granted.
     *
     * @return <code>true</code> if read storage permission is granted, otherwise <code>false</code>
     */
    public static boolean hasStorageReadAccess() {
        // should check if user gave us permission to access files
        boolean permissionGranted = PackageManager.PERMISSION_GRANTED == MusicPermissionChecker.checkPermission(
                themeContext, Manifest.permission.READ_EXTERNAL_STORAGE);

        // on Android 11 or above, full storage access also allows reading
        boolean isAndroidROrLaterWithFullStorageAccess =
                (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) && (Environment.isExternalStorageManager());

        // isExternalStorageManager only runs when the SDK is above Q, because it exists from API
        // 30.
        if (permissionGranted || isAndroidROrLaterWithFullStorageAccess) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * hasWriteStoragePermission
     *
     * @return write storage permission
     */
    public static boolean hasWriteStoragePermission() {
        return hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Check if device uses Android starting from {@link android.os.Build.VERSION_CODES#M
     * Marshmallow}.
     *
     * @return <code>true</code> if device uses Android Marshmallow or later, otherwise <code>false</code>
     */
    public static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Check if device uses an Android version later than Marshmallow.
     *
     * @return <code>true</code> if device uses Android later than Marshmallow, otherwise <code>false</code>
     */
    public static boolean isAboveMarshmallow() {
        // Strictly above M: false on M itself, unlike isMarshmallowOrLater.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.M;
    }

    /**
     * needs Overlay Permission
     *
     * @return needs overlay permission
     */
    public static boolean needsOverlayPermission() {
        // Settings.canDrawOverlays is API 23, so the version test must stay first. Below M no
        // overlay permission is needed.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && !Settings.canDrawOverlays(AppContextHolder.getAppContext());
    }

    /**
     * buildOverlayPermissionIntent
     *
     * @return Intent
     */
    public static Intent buildOverlayPermissionIntent() {
        // The package: URI opens the overlay setting for this app instead of the general list.
        return new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + AppContextHolder.getAppContext().getPackageName()));
    }

    /**
     * is storage access granted
     *
     * @return storage access granted
     */
    public static boolean isStorageAccessGranted() {
        // Denied only when both target and device are above Q and all-files access is missing. The
        // device test guards the API 30 call.
        if (targetSdkVersion > Build.VERSION_CODES.Q && Build.VERSION.SDK_INT > Build.VERSION_CODES.Q
                && !Environment.isExternalStorageManager()) {
            return false;
        }
        return true;
    }

    /**
     * Callback for permission request result
     */
    public interface PermissionCallback {
        /**
         * Invoked when the result from permission request is back.
         *
         * @param granted Whether permission is granted. <code>true</code> if granted, otherwise <code>false</code>.
         */
        void onResult(boolean granted);
    }

    /**
     * Custom notification layouts are used on EMUI and HarmonyOS; other systems get the media style.
     */
    public static boolean supportsCustomNotification() {
        return com.huawei.music.common.system.os.OSTypeUtils.isEmuiOrHarmony();
    }
}
